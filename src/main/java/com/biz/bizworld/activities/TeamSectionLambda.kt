package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * Departments are joined with ", " and split on "," without leading spaces. "Sales, HR" gives
 * [Sales, HR]. Empty input gives an empty list.
 */
val TeamSectionLambda: @Composable (Int, CompanyModel.Team, (CompanyModel.Team) -> Unit) -> Unit =
    { _, team, updateTeam ->
        EditProfileItem(label = "Employee Count",
            value = team.employeeCount ?: "",
            onValueChange = {updateTeam(team.copy(employeeCount = it))})

        EditProfileItem(label = "Key Departments (CSV)",
            value = team.keyDepartments.joinToString(", "),
            onValueChange = {updateTeam(team.copy(keyDepartments = if (it.isBlank()) emptyList() else it.split(",").map { it.trimStart() }))})
    }
