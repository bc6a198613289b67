/*
 * Edits one financial record's valuation and subsidiaries, sending each changed copy to updateFin.
 * Typing "A, B" splits on commas and trims leading spaces to ["A", "B"]; blank text gives an empty
 * list, not [""].
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

object FinancialFieldsContent {
    @Composable
    operator fun invoke(index: Int, fin: CompanyModel.Financial, updateFin: (CompanyModel.Financial) -> Unit) {
        EditProfileItem(label = "Valuation", value = fin.valuation ?: "", onValueChange = { updateFin(fin.copy(valuation = it)) })
        // Subsidiaries are edited as one comma-separated line
        EditProfileItem(label = "Subsidiaries (CSV)", value = fin.subsidiaries.joinToString(", "), onValueChange = { updateFin(fin.copy(subsidiaries = if (it.isBlank()) emptyList() else it.split(",").map { s -> s.trimStart() })) })
    }
}
