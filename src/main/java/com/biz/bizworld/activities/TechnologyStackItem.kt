package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * CSV round trip: non-null entries are shown joined by ", ". Input is split on commas and trimmed,
 * so "a, b," gives ["a", "b", ""] and an empty field gives [""], never an empty list.
 */
val TechnologyStackItem: @Composable (
    index: Int,
    tech: CompanyModel.TechnologyStack,
    updateTech: (CompanyModel.TechnologyStack) -> Unit
) -> Unit = { _, tech, updateTech ->
    EditProfileItem(
        label = "Platforms (CSV)",
        value = tech.platforms.filterNotNull().joinToString(", "),
        onValueChange = {
            updateTech(tech.copy(platforms = it.split(",").map { it.trim() }))
        }
    )
    EditProfileItem(
        label = "Languages (CSV)",
        value = tech.languagesFrameworks.filterNotNull().joinToString(", "),
        onValueChange = {
            updateTech(tech.copy(languagesFrameworks = it.split(",").map { it.trim() }))
        }
    )
    EditProfileItem(
        label = "Cloud (CSV)",
        value = tech.cloudProviders.filterNotNull().joinToString(", "),
        onValueChange = {
            updateTech(tech.copy(cloudProviders = it.split(",").map { it.trim() }))
        }
    )
}
