/*
 * Models the JSON bodies of profile, document, business-card, password and QR exchanges, mapped by
 * Gson through @SerializedName keys or, where a field has none, through the property name.
 * ProfileData is the only Parcelable type, so it can also travel between Android components. Its
 * writeToParcel and Creator move fields by position, not by name, so both must list fields in the
 * same order.
 */
package com.biz.bizworld.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

object ProfileModel {

    data class ProfileData(
        @SerializedName("personal_id") val personalId: String?,
        @SerializedName("user_id") val userId: String?,
        @SerializedName("full_name") val fullName: String?,
        @SerializedName("job_title") val jobTitle: String?,
        @SerializedName("primary_phone") val primaryPhone: String?,
        @SerializedName("alternate_phones") val alternatePhones: List<String>,
        @SerializedName("work_email") val workEmail: String?,
        @SerializedName("personal_email") val personalEmail: String?,
        @SerializedName("years_of_experience") val yearsOfExperience: String?,
        @SerializedName("company_id") val companyId: String?,
        val gender: String?,
        @SerializedName("date_of_birth") val dateOfBirth: String?,
        val bio: String?,
        @SerializedName("personal_website") val personalWebsite: String?,
        @SerializedName("personal_youtube") val personalYoutube: String?,
        @SerializedName("personal_facebook") val personalFacebook: String?,
        @SerializedName("personal_whatsapp") val personalWhatsapp: String?,
        @SerializedName("personal_instagram") val personalInstagram: String?,
        @SerializedName("image_path") val imagePath: String?,
        @SerializedName("card_path") val cardPath: String?,
        val base64Image: String? = ""
    ) : Parcelable {

        /**
         * Returns 0 because only strings and a string list are written, never file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes 21 values in constructor order: 20 strings and one string list in sixth place.
         * writeString accepts null, and readString gives it back as null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(personalId)
            dest.writeString(userId)
            dest.writeString(fullName)
            dest.writeString(jobTitle)
            dest.writeString(primaryPhone)
            dest.writeStringList(alternatePhones)
            dest.writeString(workEmail)
            dest.writeString(personalEmail)
            dest.writeString(yearsOfExperience)
            dest.writeString(companyId)
            dest.writeString(gender)
            dest.writeString(dateOfBirth)
            dest.writeString(bio)
            dest.writeString(personalWebsite)
            dest.writeString(personalYoutube)
            dest.writeString(personalFacebook)
            dest.writeString(personalWhatsapp)
            dest.writeString(personalInstagram)
            dest.writeString(imagePath)
            dest.writeString(cardPath)
            dest.writeString(base64Image)
        }

        /**
         * Rebuilds ProfileData by calling the constructor positionally. A field added, removed or
         * moved must change here and in writeToParcel at the same position, or values shift into
         * the wrong properties.
         */
        class Creator : Parcelable.Creator<ProfileData> {
            // Reads fields in the same order writeToParcel writes them
            override fun createFromParcel(parcel: Parcel): ProfileData {
                // createStringArrayList returns null only when a null list was written. The !!
                // would then throw.
                return ProfileData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            /**
             * Gives an array of nulls of the requested size, for example size 3 gives [null, null,
             * null].
             */
            override fun newArray(size: Int): Array<ProfileData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ProfileData> = Creator()
        }
    }

    /**
     * Wraps ProfileData under the "profile" key.
     */
    data class ProfileResponse(
        val profile: ProfileData
    )

    data class SaveCompanyProfile(
        val base64Image: String
    )

    /**
     * personalId reads the "personal_id" key, unlike the camel-case fields elsewhere in these
     * request and response types.
     */
    data class SaveCompanyProfileResponseData(
        val success: Boolean,
        @SerializedName("personal_id")
        val personalId: String,
        val message: String
    )

    /**
     * fileData is a String, so file bytes must already be text-encoded before being placed here.
     */
    data class UploadFileRequest(
        val fileName: String,
        val fileData: String
    )

    /**
     * Carries several UploadFileRequest entries in one body.
     */
    data class SaveCompanyDocuments(
        val files: List<UploadFileRequest>
    )

    /**
     * cardImage is nullable, so a response without a card parses with null rather than failing.
     */
    data class FetchBusinessCardResponse(
        val cardImage: String?
    )

    data class UpdatePasswordRequest(
        val currentPassword: String,
        val newPassword: String
    )

    data class UpdatePasswordResponse(
        val success: Boolean,
        val message: String
    )

    /**
     * Maps the single "qr_id" key.
     */
    data class QrId(
        @SerializedName("qr_id")
        val qrId: String
    )
}
