/*
 * Declares the Gson-mapped records for a company profile, nested under one CompanyObject that
 * holds a CompanyInfo plus nullable lists of per-topic records. SerializedName keys map snake_case
 * JSON onto camelCase properties, and properties whose names already match carry no annotation.
 * CompanyObject also travels between screens as a Parcelable by turning itself into JSON and back.
 * Two small records carry the ids that save replies return.
 */
package com.biz.bizworld.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The company as AddCompanyActivity edits it and as save-company, updateCompany, company/details
 * and company/personal/{id} carry it. The JSON keys are those of PersonalAndCompanyDetailsObject.
 * Lists the form builds (keyDepartments, targetMarket, ...) are non-null; Gson, which fills these
 * classes without calling the constructors, leaves a key the JSON lacks null all the same.
 */
object CompanyModel {

    /**
     * Constructor order is the one AddCompanyActivity.createEmptyCompany passes its 23 arguments
     * in. personalInfo and companyfile come only in company/personal/{id} replies.
     *
     * Parcelable so it can travel in an Intent ("companyData"): the parcel holds the object's
     * JSON, the same form the API sends, so the nested records need no parcel code of their own.
     */
    data class CompanyObject(
        @SerializedName("personal_info") val personalInfo: PersonalAndCompanyDetailsObject.PersonalInfo?,
        @SerializedName("company_info") val companyInfo: CompanyInfo,
        @SerializedName("business_model") val businessModel: String?,
        @SerializedName("business_type") val businessType: String?,
        val sector: String?,
        @SerializedName("registration_ids") val registrationIds: List<RegistrationIds>?,
        val headquarters: List<Headquarter>?,
        val contact: List<Contact>?,
        @SerializedName("social_media") val socialMedia: SocialMedia?,
        val leadership: List<Leadership>?,
        val team: List<Team>?,
        @SerializedName("services_products") val servicesProducts: List<ServicesProduct>?,
        @SerializedName("technology_stack") val technologyStack: List<TechnologyStack>?,
        @SerializedName("clients_partners") val clientsPartners: List<ClientsPartner>?,
        val financials: List<Financial>?,
        @SerializedName("recognition_awards") val recognitionAwards: List<RecognitionAwards>?,
        @SerializedName("compliance_certifications") val complianceCertifications: List<ComplianceCertification>?,
        val locations: List<Location>?,
        val careers: List<Career>?,
        @SerializedName("press_news") val pressNews: List<News>?,
        val miscellaneous: List<Miscellaneous>?,
        @SerializedName("user_id") val userId: String?,
        val companyfile: List<PersonalAndCompanyDetailsObject.Companyfile>?
    ) : Parcelable {

        // The whole object, nested lists included, goes into the parcel as one JSON string; flags
        // is not consulted.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(Gson().toJson(this))
        }

        // 0 means the contents hold no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Must stay named CREATOR, as in PersonalAndCompanyDetailsObject.Companyfile.
        companion object CREATOR : Parcelable.Creator<CompanyObject> {
            /**
             * Reads back the single string that writeToParcel wrote and lets Gson build a fresh
             * object, so the receiver gets new instances rather than the sender's.
             */
            override fun createFromParcel(parcel: Parcel): CompanyObject {
                // By default Gson leaves out null properties when writing, and absent keys read
                // back as null, so nulls survive the round trip.
                return Gson().fromJson(parcel.readString(), CompanyObject::class.java)
            }

            /**
             * The framework fills the slots; arrayOfNulls only sizes the array.
             */
            override fun newArray(size: Int): Array<CompanyObject?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The fields of CompanyProfileModel.Company, in its order. companyId is 0 until the server
     * gives the company an id.
     */
    data class CompanyInfo(
        @SerializedName("company_id") val companyId: Long,
        @SerializedName("company_name") val companyName: String?,
        @SerializedName("legal_name") val legalName: String?,
        @SerializedName("company_email") val companyEmail: String?,
        val tagline: String?,
        @SerializedName("company_type") val companyType: String?,
        val industry: String?,
        val founded: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Unlike most nested records it has no id, company_id or timestamps. Every field, issue_date
     * included, is a free string that registrationIdsItem edits through copy.
     */
    data class RegistrationIds(
        @SerializedName("registration_type") val registrationType: String?,
        @SerializedName("registration_number") val registrationNumber: String?,
        @SerializedName("issuing_authority") val issuingAuthority: String?,
        @SerializedName("issue_date") val issueDate: String?,
        val country: String?
    )

    /**
     * Has no id or timestamps. year is a String, so whatever text RecognitionAwardFieldsContent
     * passes is kept, with no range or format check here.
     */
    data class RecognitionAwards(
        val title: String?,
        val year: String?,
        val description: String?,
        @SerializedName("awarded_by") val awardedBy: String?
    )

    /**
     * The ids are nullable like every other property, and pincode is a String, so leading zeros
     * survive.
     */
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
     * Its key is contact_id rather than id, and it holds primary and secondary phones and general
     * and support emails as separate strings.
     */
    data class Contact(
        @SerializedName("contact_id") val contactId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("phone_primary") val phonePrimary: String?,
        @SerializedName("phone_secondary") val phoneSecondary: String?,
        @SerializedName("email_general") val emailGeneral: String?,
        @SerializedName("email_support") val emailSupport: String?,
        val website: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * A single object on CompanyObject rather than a list, with no ids or timestamps; its JSON
     * keys equal the property names, so none needs SerializedName.
     */
    data class SocialMedia(
        val twitter: String?,
        val linkedin: String?,
        val facebook: String?,
        val youtube: String?,
        val github: String?,
        val other: String?
    )

    /**
     * Keyed by leadership_id; type is a plain string with no fixed set of values here.
     */
    data class Leadership(
        @SerializedName("leadership_id") val leadershipId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val name: String?,
        val title: String?,
        val bio: String?,
        val linkedin: String?,
        val tenure: String?,
        val type: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * employee_count is a String, so a range or other text is kept exactly as sent.
     */
    data class Team(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("employee_count") val employeeCount: String?,
        @SerializedName("key_departments") val keyDepartments: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Keyed by service_id; categories, technologies_used and target_market are string lists.
     * ServiceEntryItem reads these entries by list index.
     */
    data class ServicesProduct(
        @SerializedName("service_id") val serviceId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val name: String?,
        val type: String?,
        val description: String?,
        val categories: List<String>,
        @SerializedName("technologies_used") val technologiesUsed: List<String>,
        @SerializedName("target_market") val targetMarket: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Five parallel string lists, one per kind of technology, in a single record with its own id.
     */
    data class TechnologyStack(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val platforms: List<String>,
        val tools: List<String>,
        @SerializedName("cloud_providers") val cloudProviders: List<String>,
        @SerializedName("languages_frameworks") val languagesFrameworks: List<String>,
        val integrations: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Clients, partners and certifications are plain name lists, not linked records, and these
     * certifications are separate from ComplianceCertification.
     */
    data class ClientsPartner(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val clients: List<String>,
        val partners: List<String>,
        val certifications: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * valuation is text, not a number, so currency and units stay as sent; subsidiaries are names
     * only.
     */
    data class Financial(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val valuation: String?,
        val subsidiaries: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Holds no lists, and valid_until is a String with no date parsing in this class.
     */
    data class ComplianceCertification(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        val name: String?,
        val type: String?,
        val issuer: String?,
        @SerializedName("valid_until") val validUntil: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Unlike Headquarter it carries office_type, phone and email, and keeps the address as one
     * string rather than an address line plus pincode.
     */
    data class Location(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("office_type") val officeType: String?,
        val address: String?,
        val city: String?,
        val country: String?,
        val phone: String?,
        val email: String?,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Keyed by news_id; published_date and url are kept as unparsed strings.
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
     * isHiring is a nullable Boolean, so true, false and absent are three distinct states, and a
     * check like isHiring == true treats absent as not hiring.
     */
    data class Career(
        @SerializedName("career_id") val careerId: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("is_hiring") val isHiring: Boolean?,
        @SerializedName("career_page_url") val careerPageUrl: String?,
        @SerializedName("open_positions") val openPositions: List<String>,
        @SerializedName("created_at") val createdAt: String?,
        @SerializedName("updated_at") val updatedAt: String?
    )

    /**
     * Has an id and a company_id but, unlike its siblings, no created_at or updated_at.
     */
    data class Miscellaneous(
        val id: Long?,
        @SerializedName("company_id") val companyId: Long?,
        @SerializedName("sustainability_initiatives") val sustainabilityInitiatives: List<String>,
        @SerializedName("csr_activities") val csrActivities: List<String>,
        @SerializedName("future_goals") val futureGoals: List<String>,
        val notes: String?
    )

    // save-company's reply carries the whole stored company instead (CompanyObject).
    data class UpdateCompanyResponse(
        @SerializedName("company_id") val companyId: String
    )

    /**
     * Both ids arrive as nullable strings, while CompanyInfo holds company_id as a Long, so one of
     * these has to be converted before it can go there.
     */
    data class SaveProfileAndCompanyResponse(
        @SerializedName("personal_id") val personalId: String?,
        @SerializedName("company_id") val companyId: String?
    )
}
