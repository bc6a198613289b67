/*
 * Posts a scanned QR value as a link request, shows the server's message, and closes the screen on
 * success. With no network, or on a connectivity exception during the call, the value is saved
 * with saveBizLinkOfflineAndSchedule.
 */
package com.biz.bizworld.activities

import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.utils.NetworkUtils
import com.biz.bizworld.utils.NoConnectivityException
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScanActivity.handleBizLink(qrValue: String) {

    if (NetworkUtils.isNetworkAvailable(this@handleBizLink)) {

        try {

            val apiService = RetrofitInstance.apiService

            val request = BizObject.AddBizLinkRequest(qr_id = qrValue)

            val response = apiService.addBizLink(request)

            withContext(Dispatchers.Main) {

                if (response.success) {

                    this@handleBizLink.showToast(response.message)

                    // The activity closes only on success. A failed response keeps it open behind
                    // the error toast.
                    finish()

                } else {
                    this@handleBizLink.showToast("Server Error: ${response.message}")
                }

            }

        } catch (e: NoConnectivityException) {
            withContext(Dispatchers.Main) {
                this@handleBizLink.showToast("No Internet. Saving offline.")
            }
            saveBizLinkOfflineAndSchedule(qrValue)
        } catch (e: Exception) {

            withContext(Dispatchers.Main) {
                // If the exception has no message, toString shows the text "null".
                this@handleBizLink.showToast(e.message.toString())
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            this@handleBizLink.showToast("No Internet. Cannot add Biz Link.")
            // Here the offline save runs inside the main-dispatcher block, unlike the catch
            // branch, where it runs after that block returns.
            saveBizLinkOfflineAndSchedule(qrValue)
        }
    }
}
