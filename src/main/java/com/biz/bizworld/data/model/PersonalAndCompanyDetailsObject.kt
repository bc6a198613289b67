/*
 * Holds the data classes that Gson fills from a profile response, combining one person's details
 * with many company sections. @SerializedName maps each snake_case JSON key to a camelCase
 * property, and every property is nullable so an absent or null value can still be held. Info
 * gathers the sections, mostly as lists of the classes below it. Companyfile and PersonalInfo can
 * also be written to an Android Parcel. For each of those two, the Parcel constructor must read
 * values in exactly the order writeToParcel writes them.
 */
package com.biz.bizworld.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Serves only as a namespace for the nested classes and holds no state of its own.
 */
object PersonalAndCompanyDetailsObject {

    /**
     * The info property uses a type from CompanyModel, not the Info class declared further down in
     * this object.
     */
    data class ApiData(
        val info: CompanyModel.CompanyObject?
    )

    /**
     * Properties typed Any? accept any JSON value. Gson hands them back as a String, Double,
     * Boolean, List or Map, so callers must check the runtime type before using them.
     */
    data class Career(
        @SerializedName("career_id") val careerId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("is_hiring") val isHiring: Boolean?,
        @SerializedName("career_page_url") val careerPageUrl: Any?,
        @SerializedName("open_positions") val openPositions: List<Any?>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * The clients, partners and certifications lists use Any? elements, so their contents are
     * whatever Gson parsed for each entry.
     */
    data class ClientsPartner(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val clients: List<Any?>?,
        val partners: List<Any?>?,
        val certifications: List<Any?>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * companyId is a String here but a Long in the section classes, so matching a section to this
     * record needs a conversion.
     */
    data class CompanyInfo(
        @SerializedName("company_id") val companyId: String?,
        @SerializedName("company_name") val companyName: String?,
        @SerializedName("legal_name") val legalName: String?,
        val tagline: String?,
        val founded: String?,
        val industry: String?
    )

    /**
     * The only file record in this object that can travel in a Parcel, for example inside an
     * Intent or Bundle.
     */
    data class Companyfile(
        val id: Long?,
        @SerializedName("user_id") val userId: String?,
        val name: String?,
        val path: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    ):Parcelable {
        constructor(parcel: Parcel) : this(
            // A leading int flag tells whether the id follows
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        // writeLong cannot take null, so a 0 or 1 flag comes first. A null id writes just 0, while
        // an id of 42 writes 1 and then 42; the constructor checks this flag before deciding
        // whether to read a long.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(id)
            }
            // The five strings follow the same order the constructor reads them, so reordering
            // either side shifts every later value into the wrong property.
            dest.writeString(userId)
            dest.writeString(name)
            dest.writeString(path)
            dest.writeString(createdAt)
            dest.writeString(updatedAt)
        }

        // Returns 0 because no file descriptors are written.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR makes it the static CREATOR field that the Parcel framework
        // looks up to rebuild instances.
        companion object CREATOR : Parcelable.Creator<Companyfile> {
            override fun createFromParcel(parcel: Parcel): Companyfile {
                return Companyfile(parcel)
            }

            /**
             * Gives the framework an array of the requested size with every slot null, ready to be
             * filled.
             */
            override fun newArray(size: Int): Array<Companyfile?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * phoneSecondary and both email fields are Any?, so each may come back as a String or as some
     * other JSON shape.
     */
    data class Contact(
        @SerializedName("contact_id") val contactId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("phone_primary") val phonePrimary: String?,
        @SerializedName("phone_secondary") val phoneSecondary: Any?,
        @SerializedName("email_general") val emailGeneral: Any?,
        @SerializedName("email_support") val emailSupport: Any?,
        val website: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * valuation is Any?, while subsidiaries is parsed as a list of strings.
     */
    data class Financial(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val valuation: Any?,
        val subsidiaries: List<String>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    data class Headquarter(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("address_line") val addressLine: String?,
        val city: String?,
        val state: String?,
        val country: String?,
        val pincode: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Only personalInfo and companyInfo are single objects; every other section arrives as a list,
     * so even a one-item section has to be read through the list. Any section missing from the
     * JSON stays null rather than becoming an empty list.
     */
    data class Info(
        @SerializedName("personal_info") val personalInfo: PersonalInfo?,
        @SerializedName("company_info") val companyInfo: CompanyInfo?,
        @SerializedName("business_model") val businessModel: List<Any?>?,
        @SerializedName("business_type") val businessType: List<Any?>?,
        val sector: List<Any?>?,
        @SerializedName("registration_ids") val registrationIds: List<Any?>?,
        val headquarters: List<Headquarter>?,
        val contact: List<Contact>?,
        @SerializedName("social_media") val socialMedia: List<Any?>?,
        val leadership: List<Leadership>?,
        val team: List<Team>?,
        @SerializedName("services_products") val servicesProducts: List<ServicesProduct>?,
        @SerializedName("technology_stack") val technologyStack: List<TechnologyStack>?,
        @SerializedName("clients_partners") val clientsPartners: List<ClientsPartner>?,
        val financials: List<Financial>?,
        @SerializedName("recognition_awards") val recognitionAwards: List<Any?>?,
        @SerializedName("compliance_certifications") val complianceCertifications: List<Any?>?,
        val locations: List<Location>?,
        val careers: List<Career>?,
        @SerializedName("press_news") val pressNews: List<News>?,
        val miscellaneous: List<Miscellaneous>?,
        val companyfile: List<Companyfile>?
    )

    /**
     * linkedin and tenure are Any?, so their runtime type depends on what the JSON held.
     */
    data class Leadership(
        @SerializedName("leadership_id") val leadershipId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val name: String?,
        val title: String?,
        val bio: String?,
        val linkedin: Any?,
        val tenure: Any?,
        val type: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * email is Any?, while phone stays a String.
     */
    data class Location(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("office_type") val officeType: String?,
        val address: String?,
        val city: String?,
        val country: String?,
        val phone: String?,
        val email: Any?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * All three initiative lists and notes are untyped, so callers must inspect each element's
     * runtime type.
     */
    data class Miscellaneous(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("sustainability_initiatives") val sustainabilityInitiatives: List<Any?>?,
        @SerializedName("csr_activities") val csrActivities: List<Any?>?,
        @SerializedName("future_goals") val futureGoals: List<Any?>?,
        val notes: Any?
    )

    /**
     * publishedDate is kept as the raw string and is never parsed into a date.
     */
    data class News(
        @SerializedName("news_id") val newsId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val title: String?,
        val url: String?,
        val source: String?,
        @SerializedName("published_date") val publishedDate: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Parcelable like Companyfile, using the same leading flag for its nullable Long id.
     */
    data class PersonalInfo(
        @SerializedName("personal_id") val personalId: Long?,
        @SerializedName("full_name") val fullName: String?,
        val gender: String?,
        @SerializedName("date_of_birth") val dateOfBirth: String?,
        @SerializedName("job_title") val jobTitle: String?,
        @SerializedName("years_of_experience") val yearsOfExperience: String?,
        @SerializedName("primary_phone") val primaryPhone: String?,
        @SerializedName("alternate_phones") val alternatePhones: List<String>?,
        @SerializedName("work_email") val workEmail: String?,
        @SerializedName("personal_email") val personalEmail: String?,
        @SerializedName("image_path") val imagePath: String?,
        @SerializedName("card_path") val cardPath: String?
    ):Parcelable{
        // The eighth argument uses createStringArrayList to pair with writeStringList in
        // writeToParcel; a list written as null comes back as null.
        constructor(parcel: Parcel) : this(
            // A leading int flag tells whether the id follows
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        // Writes the id flag and id, then eleven values in constructor order. Adding or moving a
        // property means changing both methods the same way.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (personalId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeLong(personalId)
            }
            dest.writeString(fullName)
            dest.writeString(gender)
            dest.writeString(dateOfBirth)
            dest.writeString(jobTitle)
            dest.writeString(yearsOfExperience)
            dest.writeString(primaryPhone)
            // Writes the list with a length prefix, or a null marker when alternatePhones is null.
            // createStringArrayList in the constructor reads back the same form.
            dest.writeStringList(alternatePhones)
            dest.writeString(workEmail)
            dest.writeString(personalEmail)
            dest.writeString(imagePath)
            dest.writeString(cardPath)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Plays the same CREATOR role as in Companyfile, this time rebuilding a PersonalInfo.
        companion object CREATOR : Parcelable.Creator<PersonalInfo> {
            override fun createFromParcel(parcel: Parcel): PersonalInfo {
                return PersonalInfo(parcel)
            }

            override fun newArray(size: Int): Array<PersonalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * categories, technologiesUsed and targetMarket are typed as string lists, so Gson expects
     * JSON strings as their elements.
     */
    data class ServicesProduct(
        @SerializedName("service_id") val serviceId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val name: String?,
        val type: String?,
        val description: String?,
        val categories: List<String>?,
        @SerializedName("technologies_used") val technologiesUsed: List<String>?,
        @SerializedName("target_market") val targetMarket: List<String>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * employeeCount is Any?, so a JSON number comes back from Gson as a Double rather than a Long.
     */
    data class Team(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("employee_count") val employeeCount: Any?,
        @SerializedName("key_departments") val keyDepartments: List<Any?>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * platforms and languagesFrameworks are string lists, while tools, cloudProviders and
     * integrations keep untyped elements.
     */
    data class TechnologyStack(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val platforms: List<String>?,
        val tools: List<Any?>?,
        @SerializedName("cloud_providers") val cloudProviders: List<Any?>?,
        @SerializedName("languages_frameworks") val languagesFrameworks: List<String>?,
        val integrations: List<Any?>?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )
}
