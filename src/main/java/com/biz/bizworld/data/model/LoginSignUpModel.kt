/*
 * Holds the request and response shapes for email/password login, sign-up, email checks and Google
 * sign-in, all read and written by Gson. Requests are serialized under their Kotlin property
 * names. Responses use @SerializedName to map snake_case JSON keys. BaseResponse wraps any of
 * these payloads with a success flag, message and status, so callers read data after checking
 * success.
 */
package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

object LoginSignUpModel {

    /**
     * Properties typed Any? take whatever JSON value arrives (string, number, object or list), so
     * callers must cast before use. isNewUser, accessToken and refreshToken have no annotation, so
     * they match only the exact camelCase keys.
     */
    data class GoogleSignInResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("company_id")
        val companyId: Any?,
        @SerializedName("full_name")
        val fullName: String,
        @SerializedName("job_title")
        val jobTitle: Any?,
        @SerializedName("primary_phone")
        val primaryPhone: Any?,
        @SerializedName("alternate_phones")
        val alternatePhones: Any?,
        @SerializedName("personal_email")
        val personalEmail: Any?,
        @SerializedName("work_email")
        val workEmail: Any?,
        @SerializedName("year_of_experience")
        val yearOfExperience: Any?,
        @SerializedName("gender")
        val gender: Any?,
        @SerializedName("date_of_birth")
        val dateOfBirth: Any?,
        @SerializedName("bio")
        val bio: Any?,
        @SerializedName("personal_website")
        val personalWebsite: Any?,
        @SerializedName("personal_youtube")
        val personalYoutube: Any?,
        @SerializedName("personal_instagram")
        val personalInstagram: Any?,
        @SerializedName("personal_facebook")
        val personalFacebook: Any?,
        @SerializedName("personal_whatsapp")
        val personalWhatsapp: Any?,
        @SerializedName("googleid")
        val googleid: String,
        @SerializedName("password")
        val password: Any?,
        @SerializedName("email")
        val email: String,
        @SerializedName("current_token")
        val currentToken: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("coin")
        val coin: Long,
        @SerializedName("card_path")
        val cardPath: Any?,
        @SerializedName("qr_id")
        val qrId: String,
        @SerializedName("personal_id")
        val personalId: Any?,
        val isNewUser: Boolean,
        val accessToken: String,
        val refreshToken: String
    )

    /**
     * Sent as a JSON body whose keys are the property names email and password.
     */
    data class LoginRequest(
        val email: String,
        val password: String
    )

    data class SignUpRequest(
        val email: String,
        val name: String,
        val password: String
    )

    /**
     * Gson builds this class without calling its constructor, so the "" default for qrId is not
     * applied and a missing qr_id key leaves it null.
     */
    data class User(
        val id: String,
        val email: String,
        val name: String,
        @SerializedName("qr_id")
        val qrId: String? = "",
        @SerializedName("personal_id")
        val personalId: String?
    )

    data class checkEmailRequest(
        val email: String,
    )

    // Response Models
    data class LoginResponse(
        val user: User,
        val accessToken: String,
        val refreshToken: String,
        val isNewUser: Boolean
    )

    data class SignUpResponse(
        val user: User
    )

    /**
     * T is erased at runtime, so Gson needs the full parameterized type to build data as T rather
     * than as a generic map.
     */
    data class BaseResponse<T>(
        val success: Boolean,
        val message: String,
        val status: Int,
        val data: T
    )
}
