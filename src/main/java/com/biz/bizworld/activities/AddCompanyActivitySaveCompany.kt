/*
 * Saves a new company through the API, then on the main thread either stores the returned id and
 * opens the dashboard, or toasts the server's failure message.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.widget.Toast
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddCompanyActivity.saveCompanyRequest(data: CompanyModel.CompanyObject) {
    val response = RetrofitInstance.apiService.saveCompany(data)
    withContext(Dispatchers.Main) {
        if (response.success) {
            Toast.makeText(this@saveCompanyRequest, "Company Saved Successfully", Toast.LENGTH_LONG).show()
            // A missing companyInfo or companyId is stored as an empty string rather than null.
            prefsManager.setString("CompanyId", response.data.companyInfo?.companyId?.toString().orEmpty())
            startActivity(Intent(this@saveCompanyRequest, DashboardActivity::class.java))
            // Finishes this activity and those below it in the task, so Back from the dashboard
            // won't return here.
            finishAffinity()
        } else {
            Toast.makeText(this@saveCompanyRequest, "Failed: ${response.message}", Toast.LENGTH_LONG).show()
        }
    }
}
