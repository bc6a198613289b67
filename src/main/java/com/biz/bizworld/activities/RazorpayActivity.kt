/*
 * Runs one Razorpay payment and reports its outcome only as a result code. onCreate stores the
 * order id and shows a spinner with a cancel dialog behind the back key, then opens Checkout. The
 * SDK answers through onPaymentSuccess or onPaymentError on this activity. On success, the order
 * id, payment id and signature go to verifyPayment through launchApi. Every path except a verified
 * payment finishes with RESULT_CANCELED.
 */
package com.biz.bizworld.activities

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.launchApi
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Payment screen started by OpenPaymentBlock with the order from createOrder (KEY_ID, ORDER_ID,
 * AMOUNT as a string in the currency's smallest unit, CURRENCY). It opens Razorpay Checkout, which
 * reports back through the PaymentResultWithDataListener callbacks; a payment only counts once
 * verifyPayment accepts its signature, and then the result is RESULT_OK.
 */
class RazorpayActivity : ComponentActivity(), PaymentResultWithDataListener {
    /**
     * Empty when the ORDER_ID extra is missing. It is kept as a field so onPaymentSuccess can fall
     * back to it when PaymentData has no order id.
     */
    private var orderId = ""
    /**
     * Backed by Compose state, so setting it from BackHandler or the dialog buttons recomposes the
     * dialog in or out.
     */
    private var isCancelDialogVisible by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        orderId = intent.getStringExtra("ORDER_ID").orEmpty()
        setContent {
            BizWorldTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(color = colorResource(id = R.color.biz_primary))
                        Spacer(modifier = Modifier.height(15.dp))
                        Text(text = "Processing payment...")
                    }
                    // Back never leaves the payment silently: it asks first.
                    BackHandler { isCancelDialogVisible = true }
                    if (isCancelDialogVisible) {
                        AlertDialog(
                            onDismissRequest = { isCancelDialogVisible = false },
                            title = { Text(text = "Cancel Payment") },
                            text = { Text(text = "Are you sure you want to cancel this payment?") },
                            confirmButton = {
                                TextButton(onClick = {
                                    isCancelDialogVisible = false
                                    setResult(RESULT_CANCELED)
                                    finish()
                                }) { RazorpayCancelButton() }
                            },
                            dismissButton = {
                                TextButton(onClick = { isCancelDialogVisible = false }) { RazorpayStayButton() }
                            }
                        )
                    }
                }
            }
        }
        // Checkout is opened once; a recreated activity is already showing it.
        if (savedInstanceState == null) startPayment()
    }

    /**
     * Builds Checkout's options as JSON and opens it. Any exception while building the options or
     * opening Checkout lands in the catch below.
     */
    private fun startPayment() {
        val checkout = Checkout()
        checkout.setKeyID(intent.getStringExtra("KEY_ID"))
        try {
            val options = JSONObject()
            options.put("name", "BizWorld")
            options.put("description", "Credit purchase")
            options.put("order_id", orderId)
            options.put("currency", intent.getStringExtra("CURRENCY"))
            // AMOUNT arrives as a string (see OpenPaymentBlock) and Checkout wants a number.
            options.put("amount", intent.getStringExtra("AMOUNT")?.toLongOrNull() ?: 0L)
            // prefill is a nested object holding the "Email" value stored in preferences, sent to
            // Checkout as its email prefill.
            options.put(
                "prefill",
                JSONObject().put("email", PreferenceManager.getInstance(this).getString("Email"))
            )
            checkout.open(this, options)
        } catch (e: Exception) {
            // The screen stays open, so the user can still leave it through the cancel dialog.
            Log.e("RazorpayActivity", "Error in starting Razorpay Checkout", e)
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * PaymentData's values take priority, and the callback's payment id and the stored orderId are
     * only fallbacks. For example, with paymentData null, the request is (orderId,
     * razorpayPaymentId or empty, empty signature).
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        val request = OrderModel.VerifyPaymentRequest(
            paymentData?.orderId ?: orderId,
            paymentData?.paymentId ?: razorpayPaymentId.orEmpty(),
            paymentData?.signature.orEmpty()
        )
        // The coins are only added once the backend has checked the signature.
        launchApi(lifecycleScope, this) {
            val response = RetrofitInstance.apiService.verifyPayment(request)
            // The switch to Main is needed because the toast, setResult and finish work on the UI.
            withContext(Dispatchers.Main) {
                // A rejected verification shows the backend's message and counts as cancelled,
                // even though Checkout reported success.
                if (response.success) {
                    Toast.makeText(this@RazorpayActivity, "Payment Successful", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                } else {
                    Toast.makeText(this@RazorpayActivity, response.message, Toast.LENGTH_LONG).show()
                    setResult(RESULT_CANCELED)
                }
                finish()
            }
        }
    }

    /**
     * Only code and description are used. paymentData is not read on this path.
     */
    override fun onPaymentError(code: Int, description: String?, paymentData: PaymentData?) {
        Log.e("RazorpayActivity", "Payment failed: $code $description")
        Toast.makeText(this, "Payment failed: $description", Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }
}
