/*
 * Defines the Gson-mapped shapes for three things: paged business-card listings, the request that
 * adds a link by QR id, and the linked-users response. @SerializedName maps snake_case JSON keys
 * onto camelCase properties. Unannotated properties such as totalRecords, qr_id and total use
 * their Kotlin names as keys.
 */
package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

object BizObject {

    /**
     * totalRecords, totalPages and currentPage are kept exactly as sent, and nothing here checks
     * them against the size of members.
     */
    data class BizCardResponse(
        val totalRecords : Long,
        val totalPages : Long,
        val currentPage : Long,
        val members : List<BizCardData>
    )
    data class BizCardData(
        @SerializedName("personal_id")
        val personalId: String?,
        @SerializedName("full_name")
        val fullName: String?,
        @SerializedName("primary_phone")
        val primaryPhone: String?,
        @SerializedName("job_title")
        val jobTitle: String?,
        @SerializedName("card_path")
        val cardPath: String?,
        @SerializedName("company_id")
        val companyId: String?,
        @SerializedName("company_name")
        val companyName: String?,
        @SerializedName("services_products")
        val servicesProducts: ServicesProducts?
    )

    /**
     * This is the nested object under services_products, and its categories list is nullable, so
     * callers must handle a missing list.
     */
    data class ServicesProducts(
        val categories: List<String>?
    )


    data class AddBizLinkRequest(
        val qr_id: String
    )

    data class BizLinkResponse(
        val total : Long,
        @SerializedName("related_users")
        val relatedUsers: List<BizLinkData>
    )

    /**
     * Unlike BizCardData, categories sits directly on each entry rather than inside a nested
     * object.
     */
    data class BizLinkData(
        @SerializedName("personal_id")
        val personalId: String?,
        @SerializedName("full_name")
        val fullName: String?,
        @SerializedName("primary_phone")
        val primaryPhone: String?,
        @SerializedName("job_title")
        val jobTitle: String?,
        @SerializedName("image_path")
        val imagePath: String?,
        @SerializedName("company_name")
        val companyName: String?,
        val categories: List<String>?
    )
}
