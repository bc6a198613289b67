/*
 * Sends a scanned card image, given as base64, to the server as a company profile when the device
 * reports a network, and otherwise stores it with saveOfflineAndSchedule. The request runs in the
 * caller's coroutine context, and every success or error message is shown on the main dispatcher.
 * A connectivity exception thrown during the request falls back to the same offline save.
 */
package com.biz.bizworld.activities

import android.content.Context
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.utils.NetworkUtils
import com.biz.bizworld.utils.NoConnectivityException
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

internal suspend fun ScanActivity.handleBizCard(base64: String, context: Context) {

    if(NetworkUtils.isNetworkAvailable(this@handleBizCard))

     {
        try {

            val apiService = RetrofitInstance.apiService

            val body = ProfileModel.SaveCompanyProfile(
                base64Image = base64
            )

            val response = apiService.addBizCard(body)

            withContext(Dispatchers.Main) {
                handleBizCardResponse(response, this@handleBizCard)
            }

        } catch (e: NoConnectivityException) {
            withContext(Dispatchers.Main) {
                showNoConnectionMessage()
            }
            // The offline save runs after the message and outside the main dispatcher, so a card
            // whose upload failed for lack of connectivity is still kept.
            saveOfflineAndSchedule(base64)
        } catch (e: HttpException) {
            val errorBody = e.response()?.errorBody()?.string()

            // default fallback for other errors
            var errorMessage = "Something went wrong"

            // A 500 status skips parsing the body, so the fixed server message is shown. Other
            // statuses use the JSON "message" field if present, or else keep the default.
            if (e.code() == 500) {
                // special handling for 500
                errorMessage = "Server error. Please try again later."
            } else if (errorBody != null) {
                try {
                    val json = JSONObject(errorBody)
                    errorMessage = json.optString("message", errorMessage)
                } catch (ex: Exception) {
                    // A body that is not valid JSON is only logged, and the default message is
                    // still shown.
                    ex.printStackTrace()
                }
            }

            withContext(Dispatchers.Main) {

                // This uses the passed context rather than the activity receiver.
                showErrorMessage(context, errorMessage)
            }

        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showGenericError(e)
            }
        }

    } else {
        // No internet, save offline
        saveOfflineAndSchedule(base64)
        withContext(Dispatchers.Main) {
            showSavedOfflineMessage()
        }
    }
}
