/*
 * Shows a header and a list of the user's payments, loaded once per activity creation into the
 * payments state that the list reads. fetchPayments starts before setContent and sets payments on
 * the main dispatcher only when the reply reports success. PaymentItem renders one row, and
 * formatDate turns its UTC timestamp into local text.
 */
package com.biz.bizworld.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.launchApi
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists the user's credit purchases from fetchPaymentHistory: product, amount and date of each.
 */
class TransactionHistoryActivity : ComponentActivity() {
    /**
     * Null until the history has loaded; an empty list then shows the "no transactions" line.
     */
    private var payments by mutableStateOf<List<OrderModel.Payment>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs on every creation, including after rotation, because payments is an activity field
        // and is not saved across recreation.
        fetchPayments()
        setContent {
            BizWorldTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding)
                            .background(Color.White)
                    ) {
                        //HEADER
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = colorResource(id = R.color.biz_primary))
                                .padding(horizontal = 15.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Back only finishes the activity.
                            Image(
                                painter = painterResource(R.drawable.back),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(25.dp)
                                    .clickable { finish() },
                                colorFilter = ColorFilter.tint(Color.White)
                            )
                            BZTV(
                                "Transaction History",
                                Modifier.padding(horizontal = 10.dp),
                                TextStyle(
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontStyle = FontStyle.Normal
                                ),
                                colorResource(id = R.color.white)
                            )
                        }//HEADER
                        // Copied to a local because payments is a delegated property, which Kotlin
                        // won't smart-cast after a null check.
                        val list = payments
                        // Only a loaded empty list shows the message. A null list, whether still
                        // loading or never set because the reply was unsuccessful, falls to the
                        // else branch and shows no rows.
                        if (list != null && list.isEmpty()) {
                            BZTV(
                                "No transactions yet",
                                Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(20.dp),
                                TextStyle(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontStyle = FontStyle.Normal
                                ),
                                Color.Gray
                            )
                        } else {
                            LazyColumn(modifier = Modifier.fillMaxSize()) {
                                // orEmpty turns the null case into zero items.
                                items(list.orEmpty()) { payment -> PaymentItem(payment) }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fetchPayments() {
        launchApi(lifecycleScope, this) {
            val response = RetrofitInstance.apiService.fetchPaymentHistory()
            // Compose state is written on the main dispatcher.
            withContext(Dispatchers.Main) {
                // On an unsuccessful reply payments stays null, so the screen keeps showing only
                // the header.
                if (response.success) payments = response.data.payments
            }
        }
    }

    /**
     * Shows one payment as a grey rounded card, with product name and paid date on the left and
     * the amount on the right.
     */
    @Composable
    fun PaymentItem(payment: OrderModel.Payment) {
        // Modifier order builds the card: the first padding is a margin outside the grey
        // background, and the second is inner spacing inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .background(color = Color(0xFFF6F6F6), shape = RoundedCornerShape(15.dp))
                .padding(15.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // SpaceBetween in the row pushes this name-and-date column to the left edge and the
            // amount to the right.
            Column {
                BZTV(
                    payment.productName,
                    Modifier,
                    TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal
                    ),
                    colorResource(id = R.color.black)
                )
                // A missing paidAt leaves an empty date line under the product name.
                BZTV(
                    formatDate(payment.paidAt),
                    Modifier,
                    TextStyle(
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal
                    ),
                    Color.Gray
                )
            }
            // The amount is shown as sent, prefixed with the rupee sign, with no number
            // formatting.
            BZTV(
                "₹" + payment.amount,
                Modifier,
                TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontStyle = FontStyle.Normal
                ),
                Color(0xFF2E7D32)
            )
        }
    }

    /**
     * paid_at comes as an ISO-8601 UTC time ("2025-01-31T10:15:30Z"); it is shown in local time,
     * or as sent when it doesn't read as one.
     */
    private fun formatDate(paidAt: String?): String {
        // Null or empty input returns an empty string without parsing.
        if (paidAt.isNullOrEmpty()) return ""
        // The pattern has no zone field, and parse(String) ignores any text after the seconds. A
        // trailing Z, fraction or offset such as +05:30 is therefore dropped, and the time is
        // always read as UTC. A new formatter is built on each call, so no instance is shared.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        parser.timeZone = TimeZone.getTimeZone("UTC")
        // Parse failures, such as a date-only string with no T, fall back to the input unchanged.
        val date = runCatching { parser.parse(paidAt) }.getOrNull() ?: return paidAt
        // Example: 2025-01-31T10:15:30Z on a device set to UTC+05:30 with an English locale
        // becomes 31 Jan 2025, 03:45 PM. hh is the 12-hour clock, and the month name and AM/PM
        // marker follow the device locale.
        return SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(date)
    }
}
