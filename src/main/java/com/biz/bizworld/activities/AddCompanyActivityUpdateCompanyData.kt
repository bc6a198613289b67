/*
 * Sends edited company data to the API's update endpoint; on success it stores the returned
 * company id and opens the dashboard, otherwise it toasts the server message.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.widget.Toast
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.RetrofitInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AddCompanyActivity.updateCompanyDataRequest(data: CompanyModel.CompanyObject) {
    val response = RetrofitInstance.apiService.updateCompany(data)
    withContext(Dispatchers.Main) {
        if (response.success) {
            Toast.makeText(this@updateCompanyDataRequest, "Company Updated Successfully", Toast.LENGTH_LONG).show()
            // Unlike saveCompanyRequest, the id comes straight from response.data.companyId, not
            // from a nested companyInfo.
            prefsManager.setString("CompanyId", response.data.companyId)
            startActivity(Intent(this@updateCompanyDataRequest, DashboardActivity::class.java))
            finishAffinity()
        } else {
            Toast.makeText(this@updateCompanyDataRequest, "Failed: ${response.message}", Toast.LENGTH_LONG).show()
        }
    }
}
