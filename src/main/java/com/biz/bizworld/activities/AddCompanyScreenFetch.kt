package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.delay

/**
 * isDataFetched ends true on success, on an unsuccessful response and on an exception, so it marks
 * a finished attempt rather than valid data.
 */
suspend fun fetchCompanyData(
    shouldFetchData: Boolean,
    companyData: MutableState<CompanyModel.CompanyObject>,
    isDataFetched: MutableState<Boolean>,
    isLoading: MutableState<Boolean>
) {
    if (shouldFetchData) {
        try {
            // 1️⃣ Call API to fetch company data
            val response = RetrofitInstance.apiService.getCompanyDetails()

            // 2️⃣ Extract company info if response is successful
            if (response.success && response.data != null) {
                // On success the spinner stays visible for 3 s after the data arrives, because
                // finally runs only after the delay.
                companyData.value = response.data
                isDataFetched.value = true

                // Wait before the loading state ends
                delay(3000)

            } else {
                isDataFetched.value = true
            }
        } catch (e: Exception) {
            // ❌ Handle any network or parsing errors
            e.printStackTrace()
            isDataFetched.value = true
        } finally {
            // ✅ Always stop loading spinner
            isLoading.value = false
        }
    }
}
