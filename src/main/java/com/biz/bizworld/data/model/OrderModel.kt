/*
 * Holds the Gson-mapped request and response shapes for the order flow: a create-order request
 * returns a gateway order plus a key id, a verify request sends back three razorpay-prefixed
 * fields, and the verify response carries an updated coin count.
 */
package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

object OrderModel {

    data class CreateOrderRequest(
        val amount: Int,
        val productId: Int
    )

    data class CreateOrderResponse(
        val order: Order,
        @SerializedName("key_id")
        val keyId: String
    )

    /**
     * Snake_case JSON keys map to camelCase through SerializedName, while unannotated fields use
     * their Kotlin names as keys.
     */
    data class Order(
        val amount: Long,
        @SerializedName("amount_due")
        val amountDue: Long,
        @SerializedName("amount_paid")
        val amountPaid: Long,
        val attempts: Long,
        @SerializedName("created_at")
        val createdAt: Long,
        val currency: String,
        val entity: String,
        val id: String,
        val notes: List<Any>,
        @SerializedName("offer_id")
        val offerId: Any?,
        val receipt: String,
        val status: String
    )


    /**
     * The JSON keys are razorpay_order_id, razorpay_payment_id and razorpay_signature.
     */
    data class VerifyPaymentRequest(
        @SerializedName("razorpay_order_id")
        val razorpayOrderId: String,

        @SerializedName("razorpay_payment_id")
        val razorpayPaymentId: String,

        @SerializedName("razorpay_signature")
        val razorpaySignature: String
    )

    data class VerifyPaymentResponse(
        val updatedCoin: Int
    )


    data class FetchAllProductsResponse(
        val products: List<Product>
    )

    /**
     * Prices and discount are strings, not numbers, so callers must parse them before doing
     * arithmetic.
     */
    data class Product(
        val id: Int,
        val name: String,
        val quantity : Int,
        val price: String,
        val actual_price: String,
        val discount: String
    )

    data class TransactionHistoryResponse(
        val payments: List<Payment>
    )

    /**
     * paymentId and paidAt are nullable, so callers must handle entries without them.
     */
    data class Payment(
        @SerializedName("payment_id") val paymentId: String?,
        @SerializedName("product_id") val productId: Long,
        @SerializedName("product_name") val productName: String,
        val amount: Long,
        @SerializedName("paid_at") val paidAt: String?
    )


}
