/*
 * Builds an intent for RazorpayActivity from a successful create-order reply and starts it through
 * the activity-result launcher, so the payment outcome comes back to that launcher's callback.
 */
package com.biz.bizworld.activities

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.data.model.OrderModel

    internal class OpenPaymentBlock(
        private val activity: DashboardOptionsActivity,
        private val response: LoginSignUpModel.BaseResponse<OrderModel.CreateOrderResponse>,
        private val paymentLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
    ) {
        operator fun invoke() {
            val intent = Intent(activity, RazorpayActivity::class.java).apply {
                putExtra("KEY_ID", response.data.keyId)
                putExtra("ORDER_ID", response.data.order.id)
                // The amount goes in as a string, so the receiving screen has to read it as a
                // string extra.
                putExtra("AMOUNT", response.data.order.amount.toString())
                putExtra("CURRENCY", response.data.order.currency)
            }
            paymentLauncher.launch(intent)
        }
    }
