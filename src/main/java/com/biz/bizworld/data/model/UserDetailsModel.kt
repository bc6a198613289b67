package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

/**
 * Groups the Gson-mapped classes of the user details response, reached as
 * UserDetailsModel.UserDetailsResponse and UserDetailsModel.UserData.
 */
object UserDetailsModel {
    data class UserDetailsResponse(
        val userData: UserData,
        @SerializedName("qr_id") val qrId: List<ProfileModel.QrId>
    )

    /**
     * Most fields are Any? so Gson accepts any JSON type for them, with numbers arriving as Double
     * and objects as maps, and callers must check the type before use.
     */
    data class UserData(
        @SerializedName("full_name") val fullName: String,
        @SerializedName("job_title") val jobTitle: Any?,
        @SerializedName("primary_phone") val primaryPhone: Any?,
        @SerializedName("alternate_phones") val alternatePhones: Any?,
        @SerializedName("personal_email") val personalEmail: Any?,
        @SerializedName("work_email") val workEmail: Any?,
        @SerializedName("year_of_experience") val yearOfExperience: Any?,
        val gender: Any?,
        @SerializedName("date_of_birth") val dateOfBirth: Any?,
        val bio: Any?,
        @SerializedName("personal_website") val personalWebsite: Any?,
        @SerializedName("personal_youtube") val personalYoutube: Any?,
        @SerializedName("personal_instagram") val personalInstagram: Any?,
        @SerializedName("personal_facebook") val personalFacebook: Any?,
        @SerializedName("personal_whatsapp") val personalWhatsapp: Any?,
        val googleid: Any?,
        val coin: String,
        @SerializedName("card_path") val cardPath: String,
        @SerializedName("personal_id") val personalId: Long
    )
}
