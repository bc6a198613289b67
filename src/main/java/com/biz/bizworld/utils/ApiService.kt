/*
 * Declares the Retrofit endpoints for sign-up and login, orders and payments, profiles, companies,
 * documents, biz links and cards, banners and card scanning, each as a suspend function whose body
 * Retrofit's converter maps to and from the model types. Calls must run inside a coroutine. For a
 * suspend method that returns a body type, Retrofit throws HttpException on a non-2xx status
 * instead of returning a value, and transport failures surface as IOException. Most responses come
 * wrapped in LoginSignUpModel.BaseResponse with a typed payload; updatePassword and submitCardData
 * return their own types unwrapped.
 */
package com.biz.bizworld.utils

import com.biz.bizworld.data.model.BannerModel
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.data.model.DocumentModel
import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.data.model.PersonalAndCompanyDetailsObject
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.data.model.UserDetailsModel
import com.biz.bizworld.viewmodel.GoogleAuthRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {
    @POST("api/auth/register")
    suspend fun register(
        @Body request: LoginSignUpModel.SignUpRequest
    ): LoginSignUpModel.BaseResponse<LoginSignUpModel.SignUpResponse>

    @POST("api/auth/login")
    suspend fun login(
        @Body request: LoginSignUpModel.LoginRequest
    ): LoginSignUpModel.BaseResponse<LoginSignUpModel.LoginResponse>

    /**
     * The payload is typed Any, so a Gson-style converter yields maps, lists or numbers rather
     * than a model, and callers must read it without a concrete type.
     */
    @POST("api/auth/check-email")
    suspend fun checkEmail(
        @Body request: LoginSignUpModel.checkEmailRequest
    ): LoginSignUpModel.BaseResponse<Any>

    /**
     * The request type comes from the viewmodel package, not from data.model.
     */
    @POST("api/auth/google/android")
    suspend fun signInWithGoogle(
        @Body request: GoogleAuthRequest
    ): LoginSignUpModel.BaseResponse<LoginSignUpModel.LoginResponse>

    @POST("api/auth/create-order")
    suspend fun createOrder(
        @Body request: OrderModel.CreateOrderRequest
    ): LoginSignUpModel.BaseResponse<OrderModel.CreateOrderResponse>

    @POST("api/auth/verify-payment")
    suspend fun verifyPayment(
        @Body request: OrderModel.VerifyPaymentRequest
    ): LoginSignUpModel.BaseResponse<OrderModel.VerifyPaymentResponse>

    @GET("api/auth/getallproducts")
    suspend fun fetchAllProducts(): LoginSignUpModel.BaseResponse<OrderModel.FetchAllProductsResponse>

    @GET("api/auth/payment-history")
    suspend fun fetchPaymentHistory(): LoginSignUpModel.BaseResponse<OrderModel.TransactionHistoryResponse>

    @GET("api/auth/documents")
    suspend fun fetchMyDocuments(): LoginSignUpModel.BaseResponse<DocumentModel.DocumentData>

    /**
     * createProfile sends the same ProfileData body as editProfile; only the HTTP method (POST
     * here, PATCH there) and the path differ.
     */
    @POST("api/auth/createProfile")
    suspend fun createProfile(
        @Body request: ProfileModel.ProfileData
    ): LoginSignUpModel.BaseResponse<ProfileModel.ProfileResponse>

    @GET("api/auth/profile")
    suspend fun getMyProfile(): LoginSignUpModel.BaseResponse<ProfileModel.ProfileResponse>

    @GET("api/auth/userDetails")
    suspend fun getMyUserDetails(): LoginSignUpModel.BaseResponse<UserDetailsModel.UserDetailsResponse>

    @PATCH("api/auth/profile/edit")
    suspend fun editProfile(
        @Body request: ProfileModel.ProfileData
    ): LoginSignUpModel.BaseResponse<ProfileModel.ProfileResponse>

    @GET("api/auth/profile/getmycard")
    suspend fun fetchBusinessCard(): LoginSignUpModel.BaseResponse<ProfileModel.FetchBusinessCardResponse>

    @POST("api/auth/add-bizlink")
    suspend fun addBizLink(
        @Body request: BizObject.AddBizLinkRequest
    ): LoginSignUpModel.BaseResponse<Any>

    /**
     * addQr reuses AddBizLinkRequest, so a change to that model alters both this call and
     * addBizLink.
     */
    @POST("api/auth/insertQrUser")
    suspend fun addQr(
        @Body request: BizObject.AddBizLinkRequest
    ): LoginSignUpModel.BaseResponse<Any>

    /**
     * SaveCompanyProfile is the body for addBizCard, uploadBusinessCard and saveProfileAndCompany
     * alike, so a field change reaches all three endpoints.
     */
    @POST("api/auth/create-bizcards")
    suspend fun addBizCard(
        @Body request: ProfileModel.SaveCompanyProfile
    ): LoginSignUpModel.BaseResponse<Any>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL. For example, with a base URL ending in /v1/, "api/x" becomes /v1/api/x but
     * "/api/x" becomes /api/x. The slashless paths in this interface keep the base path.
     */
    @GET("/api/auth/my-bizlink-Cards")
    suspend fun getAllBizLinks(): LoginSignUpModel.BaseResponse<BizObject.BizLinkResponse>

    @GET("/api/auth/my-biz-Cards")
    suspend fun getAllBizCards(): LoginSignUpModel.BaseResponse<BizObject.BizCardResponse>

    /**
     * The response is not wrapped in BaseResponse, so callers read success fields straight from
     * UpdatePasswordResponse.
     */
    @POST("api/auth/password-update")
    suspend fun updatePassword(
        @Body request: ProfileModel.UpdatePasswordRequest
    ): ProfileModel.UpdatePasswordResponse

    @POST("api/auth/profile/uploadmycard")
    suspend fun uploadBusinessCard(
        @Body request: ProfileModel.SaveCompanyProfile
    ): LoginSignUpModel.BaseResponse<Any>

    @POST("api/auth/save-company")
    suspend fun saveCompany(
        @Body request: CompanyModel.CompanyObject
    ): LoginSignUpModel.BaseResponse<CompanyModel.CompanyObject>

    @GET("api/auth/company/details")
    suspend fun getCompanyDetails(): LoginSignUpModel.BaseResponse<CompanyModel.CompanyObject>

    /**
     * Retrofit substitutes personalId into {personalId} and URL-encodes it, so a value containing
     * "/" cannot add path segments.
     */
    @GET("api/auth/company/personal/{personalId}")
    suspend fun fetchPersonalAndCompanyDetails(
        @Path("personalId") personalId: String
    ): LoginSignUpModel.BaseResponse<PersonalAndCompanyDetailsObject.ApiData>

    @POST("api/auth/fileUpload")
    suspend fun uploadDocuments(
        @Body request: ProfileModel.SaveCompanyDocuments
    ): LoginSignUpModel.BaseResponse<Any>

    @POST("api/auth/SaveProfileAndCompany")
    suspend fun saveProfileAndCompany(
        @Body request: ProfileModel.SaveCompanyProfile
    ): LoginSignUpModel.BaseResponse<CompanyModel.SaveProfileAndCompanyResponse>

    /**
     * updateCompany uses PUT with the same CompanyObject body that saveCompany POSTs.
     */
    @PUT("api/auth/updateCompany")
    suspend fun updateCompany(
        @Body request: CompanyModel.CompanyObject
    ): LoginSignUpModel.BaseResponse<CompanyModel.UpdateCompanyResponse>

    /**
     * The leading slash means this path also resolves from the host root.
     */
    @GET("/api/auth/banners")
    suspend fun getAllBanners(): LoginSignUpModel.BaseResponse<BannerModel.BannerResponse>

    /**
     * This path sits outside api/auth and returns CardFetchResponse directly, without the
     * BaseResponse wrapper.
     */
    @POST("card/scan-and-fetch")
    suspend fun submitCardData(
        @Body request: CardSubmitRequest
    ): CardFetchResponse
}
