/*
 * Background job that uploads locally stored business cards still marked unsynced, one request per
 * card, and deletes each card from the local database once the server reports success. When every
 * upload succeeds, it signals a refresh through the event bus. Any rejected or throwing upload
 * makes the whole run retry, and an error outside the per-card loop fails the run.
 */
package com.biz.bizworld.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BizCardSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val db = AppDatabase.getDatabase(applicationContext)
        val apiService = RetrofitInstance.apiService

        return withContext(Dispatchers.IO) {
            try {
                val pendingCards = db.bizCardDao().getAllUnsyncedCards()
                Log.d("BizCardWorker", "Found ${pendingCards.size} offline cards")

                // When there is nothing to upload, the run counts as a success but skips the
                // refresh signal.
                if (pendingCards.isEmpty()) {
                    return@withContext Result.success()
                }

                var allSuccess = true

                // Each card has its own try, so one failing card does not stop the rest. Only
                // confirmed cards are deleted, so a retry resends just the remaining ones.
                for (card in pendingCards) {
                    try {
                        val request = ProfileModel.SaveCompanyProfile(card.base64Image)
                        val response = apiService.addBizCard(request)

                        if (response.success) {
                            db.bizCardDao().deleteCard(card)
                        } else {
                            allSuccess = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        allSuccess = false
                    }
                }

                return@withContext if (allSuccess) {
                    Log.d("BizCardWorker", "Sync Success! Triggering Event Bus.")

                    SyncEventBus.triggerBizCardRefresh()

                    Result.success()
                } else {
                    Log.e("BizCardWorker", "Sync Failed. Retrying.")
                    Result.retry()
                }

            } catch (e: Exception) {
                Log.e("BizCardWorker", "Worker Exception: ${e.message}")
                Result.failure()
            }
        }
    }
}
