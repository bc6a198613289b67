/*
 * Background job that sends each locally queued link's QR value to the server and deletes the
 * local row once the server reports success. A failed or throwing upload keeps that row and makes
 * the run request a retry, while an empty queue succeeds at once. Only a run where every upload
 * succeeds signals listeners through SyncEventBus.
 */
package com.biz.bizworld.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BizLinkSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val db = AppDatabase.getDatabase(applicationContext)
        val apiService = RetrofitInstance.apiService

        // Database and network calls run on the IO dispatcher. An exception outside the per-link
        // loop, such as the unsynced-links query failing, ends the work as failure with no retry.
        return withContext(Dispatchers.IO) {
            try {
                val unsyncedLinks = db.bizLinkDao().getAllUnsyncedLinks()

                // ERROR HANDLING: Agar list khali hai, to Work ko success mark karein
                if (unsyncedLinks.isEmpty()) {
                    return@withContext Result.success()
                }

                var allSynced = true

                for (link in unsyncedLinks) {
                    // Each link is caught on its own, so one bad upload does not stop the rest.
                    // Succeeded links are already deleted, so a retry resends only the remainder.
                    try {
                        val response = apiService.addBizLink(
                            BizObject.AddBizLinkRequest(qr_id = link.qrValue)
                        )

                        if (response.success) {
                            // CLEANUP: synced link ko yahan direct delete karein
                            db.bizLinkDao().deleteLink(link)
                        } else {
                            allSynced = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        allSynced = false
                    }
                }

                if (!allSynced) {
                    Result.retry()
                } else {
                    // Success hone par Event Bus trigger hoga
                    Log.d("BizLinkWorker", "Sync Success! Triggering Event Bus.")
                    SyncEventBus.triggerBizLinkRefresh()
                    Result.success()
                }
            } catch (e: Exception) {
                Result.failure()
            }
        }
    }
}
