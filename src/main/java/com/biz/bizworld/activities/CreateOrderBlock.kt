/*
 * Creates an order for the selected product through the API, then on the main thread either
 * launches the payment screen with the reply or shows a failure toast.
 */
package com.biz.bizworld.activities

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    internal class CreateOrderBlock(
        private val selectedProduct: MutableState<OrderModel.Product?>,
        private val activity: DashboardOptionsActivity,
        private val paymentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) : suspend () -> Unit {
        override suspend fun invoke() {
            try {
                // With nothing selected the block returns at once, sending no request and showing
                // nothing.
                val product = selectedProduct.value ?: return

                // The price string is cut at the first dot before parsing, so "499.99" is sent as
                // 499; a price that is not a plain number makes toInt throw, which reaches the
                // catch below.
                val response = RetrofitInstance.apiService.createOrder(
                    OrderModel.CreateOrderRequest(
                        product.price.substringBefore(".").toInt(),
                        product.id
                    )
                )

                // Only a reply flagged as successful is passed on to build the payment intent.
                if (response.success) {
                    // Switch to Main thread for UI + Intent
                    withContext(Dispatchers.Main) {
                        OpenPaymentBlock(activity, response, paymentLauncher).invoke()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        ShowOrderFailedBlock(activity).invoke()
                    }
                }

            } catch (ex: Exception) {
                // Any failure, whether network or parsing, is logged and handed on to callApi,
                // which tells the user (and lets a cancellation through).
                ex.printStackTrace()
                throw ex
            }
        }
    }
