package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * CSV round trip: non-null entries are shown joined by ", ". Input is split on commas without
 * leading spaces, so "a, b," gives ["a", "b", ""] and an empty field gives an empty list.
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
            updateTech(tech.copy(platforms = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
    EditProfileItem(
        label = "Languages (CSV)",
        value = tech.languagesFrameworks.filterNotNull().joinToString(", "),
        onValueChange = {
            updateTech(tech.copy(languagesFrameworks = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
    EditProfileItem(
        label = "Cloud (CSV)",
        value = tech.cloudProviders.filterNotNull().joinToString(", "),
        onValueChange = {
            updateTech(tech.copy(cloudProviders = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))
        }
    )
}
