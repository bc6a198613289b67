/*
 * Edits a company's miscellaneous section with a notes field and a goals field. No state is held:
 * each change goes to updateMisc as a modified copy of misc, and the caller must keep it and pass
 * it back. A trailing comma gives an empty last goal, so "a," becomes ["a", ""].
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

// Notes and comma-separated future goals for a company's miscellaneous section
@Composable
internal fun MiscellaneousFieldsContent(
    index: Int,
    misc: CompanyModel.Miscellaneous,
    updateMisc: (CompanyModel.Miscellaneous?) -> Unit
) {
    EditProfileItem(
        label = "Notes",
        value = misc.notes ?: "",
        onValueChange = { updateMisc(misc.copy(notes = it)) })
    // Goals are joined with ", " and split back on commas, without leading spaces, so "a, b"
    // gives ["a", "b"]. An empty field gives no goals.
    EditProfileItem(
        label = "Future Goals (CSV)",
        value = misc.futureGoals.joinToString(", "),
        onValueChange = { updateMisc(misc.copy(futureGoals = if (it.isBlank()) emptyList() else it.split(",").map { s -> s.trimStart() })) })
}
