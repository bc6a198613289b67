/*
 * Describes, for Gson, the JSON shape of a company profile: CompanyProfileModelData holds one
 * Company plus a Related block, and each Related key holds a list of child records such as
 * Headquarter, Contact or Leadership, each carrying the parent's companyId. Gson fills these
 * classes by reflection, matching each field to its @SerializedName key or, if it has none, to the
 * property name itself, so keys must match the JSON exactly. Nothing here holds state or behavior.
 */
package com.biz.bizworld.data.model

import com.google.gson.annotations.SerializedName

/**
 * The object carries no state; it only groups the classes so they are named as
 * CompanyProfileModel.Company and so on.
 */
object CompanyProfileModel {
    /**
     * isHiring compiles to a primitive boolean, so a missing is_hiring key reads as false, not
     * null. openPositions is typed Any, so Gson fills it with generic maps, lists, strings,
     * doubles or booleans.
     */
    data class Career(
        @SerializedName("career_id")
        val careerId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("is_hiring")
        val isHiring: Boolean,
        @SerializedName("career_page_url")
        val careerPageUrl: String,
        @SerializedName("open_positions")
        val openPositions: List<Any>,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * Keyed by a plain "id", unlike the prefixed ids of Career or Contact. The three lists hold
     * untyped elements, so a JSON number inside them arrives as a Double, e.g. 3 becomes 3.0.
     */
    data class ClientsPartner(
        val id: Long,
        @SerializedName("company_id")
        val companyId: Long,
        val clients: List<Any>,
        val partners: List<Any>,
        val certifications: List<Any>,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * companyEmail and companyType are Any?, so they accept a JSON null or a value of any JSON
     * type. Every other field is non-null in Kotlin, but a key absent from the JSON still leaves
     * it null at runtime.
     */
    data class Company(
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("company_name")
        val companyName: String,
        @SerializedName("legal_name")
        val legalName: String,
        @SerializedName("company_email")
        val companyEmail: Any?,
        val tagline: String,
        @SerializedName("company_type")
        val companyType: Any?,
        val industry: String,
        val founded: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * A key that is absent leaves company or related null.
     */
    data class CompanyProfileModelData(
        val company: Company,
        val related: Related
    )
    /**
     * Related holds these in a list, so a company may carry several contact rows or none. A Long
     * id with no matching key reads as 0.
     */
    data class Contact(
        @SerializedName("contact_id")
        val contactId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("phone_primary")
        val phonePrimary: String,
        @SerializedName("phone_secondary")
        val phoneSecondary: String,
        @SerializedName("email_general")
        val emailGeneral: String,
        @SerializedName("email_support")
        val emailSupport: String,
        val website: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * valuation is kept as the received String and is never parsed into a number. subsidiaries is
     * a typed list of strings.
     */
    data class Financial(
        val id: Long,
        @SerializedName("company_id")
        val companyId: Long,
        val valuation: String,
        val subsidiaries: List<String>,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * The JSON key is headquarters_id, plural, while the class name is singular. pincode is a
     * String, so a quoted value keeps any leading zeros.
     */
    data class Headquarter(
        @SerializedName("headquarters_id")
        val headquartersId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("address_line")
        val addressLine: String,
        val city: String,
        val state: String,
        val country: String,
        val pincode: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * bio is Any?, so a null bio is accepted. The remaining text fields are plain Strings.
     */
    data class Leadership(
        @SerializedName("leadership_id")
        val leadershipId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        val name: String,
        val title: String,
        val bio: Any?,
        val linkedin: String,
        val tenure: String,
        val type: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * Unlike its sibling classes, this one has no created_at or updated_at keys.
     */
    data class Miscellaneous(
        val id: Long,
        @SerializedName("company_id")
        val companyId: Long,
        @SerializedName("sustainability_initiatives")
        val sustainabilityInitiatives: List<Any>,
        @SerializedName("csr_activities")
        val csrActivities: List<Any>,
        @SerializedName("future_goals")
        val futureGoals: List<Any>,
        val notes: String
    )
    /**
     * Every key maps to a list, even for data such as contact. Nine lists have typed elements, and
     * the rest hold raw Gson values. An absent key leaves its list null rather than empty.
     */
    data class Related(
        @SerializedName("business_model")
        val businessModel: List<Any>,
        val headquarters: List<Headquarter>,
        @SerializedName("registration_ids")
        val registrationIds: List<Any>,
        @SerializedName("business_type")
        val businessType: List<Any>,
        val contact: List<Contact>,
        @SerializedName("social_media")
        val socialMedia: List<Any>,
        val leadership: List<Leadership>,
        @SerializedName("services_products")
        val servicesProducts: List<ServicesProduct>,
        @SerializedName("technology_stack")
        val technologyStack: List<TechnologyStack>,
        @SerializedName("clients_partners")
        val clientsPartners: List<ClientsPartner>,
        val financials: List<Financial>,
        @SerializedName("recognition_awards")
        val recognitionAwards: List<Any>,
        @SerializedName("compliance_certifications")
        val complianceCertifications: List<Any>,
        val locations: List<Any>,
        val careers: List<Career>,
        @SerializedName("press_news")
        val pressNews: List<Any>,
        val miscellaneous: List<Miscellaneous>
    )
    /**
     * categories and targetMarket are typed string lists, while technologiesUsed keeps raw,
     * untyped elements.
     */
    data class ServicesProduct(
        @SerializedName("service_id")
        val serviceId: Long,
        @SerializedName("company_id")
        val companyId: Long,
        val name: String,
        val type: String,
        val description: String,
        val categories: List<String>,
        @SerializedName("technologies_used")
        val technologiesUsed: List<Any>,
        @SerializedName("target_market")
        val targetMarket: List<String>,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
    /**
     * All five stack lists are List<Any>, so their elements are not bound to any class in this
     * model.
     */
    data class TechnologyStack(
        val id: Long,
        @SerializedName("company_id")
        val companyId: Long,
        val platforms: List<Any>,
        val tools: List<Any>,
        @SerializedName("cloud_providers")
        val cloudProviders: List<Any>,
        @SerializedName("languages_frameworks")
        val languagesFrameworks: List<Any>,
        val integrations: List<Any>,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String
    )
}
