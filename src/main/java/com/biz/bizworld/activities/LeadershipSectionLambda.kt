/*
 * Shows five editable fields for one leadership entry. Each edit copies the entry with one field
 * replaced and hands the copy to updateLeader. Storing the entry and recomposing are left to the
 * caller.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * The index parameter is received but not used here. Type gets the placeholder "Founder, CEO,
 * Director", but nothing here limits it to those values. A null field shows as empty, and any edit
 * stores the typed text as entered.
 */
val LeadershipSectionLambda: @Composable (Int, CompanyModel.Leadership, (CompanyModel.Leadership) -> Unit) -> Unit =
    { index, leadership, updateLeader ->
        EditProfileItem(label = "Name",
            value = leadership.name ?: "",
            onValueChange = {updateLeader(leadership.copy(name = it))})

        EditProfileItem(label = "Title",
            value = leadership.title ?: "",
            onValueChange = {updateLeader(leadership.copy(title = it))})

        EditProfileItem(label = "Type",
            value = leadership.type ?: "",
            onValueChange = {updateLeader(leadership.copy(type = it))},
            placeholder = "Founder, CEO, Director"
        )

        EditProfileItem(label = "Bio",
            value = leadership.bio ?: "",
            onValueChange = {updateLeader(leadership.copy(bio = it))})

        EditProfileItem(label = "LinkedIn",
            value = leadership.linkedin ?: "",
            onValueChange = {updateLeader(leadership.copy(linkedin = it))})
    }
