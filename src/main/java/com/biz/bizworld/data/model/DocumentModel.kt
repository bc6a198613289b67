/*
 * Holds Gson-mapped types for a document list: DocumentData wraps the list, and each Documents
 * entry maps the snake_case JSON keys onto its properties.
 */
package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

object DocumentModel {
    data class DocumentData(
        val documents: List<Documents>
    )
    /**
     * The timestamps stay as raw strings, with no date parsing here.
     */
    data class Documents(
        val id: Long,
        @SerializedName("user_id")
        val userId: String,
        val name: String,
        val path: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
}
