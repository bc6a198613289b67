/*
 * Edits the career part of a company with a URL text field and a hiring switch. No state is held
 * here: every change becomes a modified copy of the given Career passed to updateCareer. The
 * caller must keep that copy and recompose with it, or the field and switch keep showing the old
 * values.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

// Career page URL field and hiring switch for a company's career section
@Composable
internal fun CareerFieldsContent(
    index: Int,
    career: CompanyModel.Career,
    updateCareer: (CompanyModel.Career?) -> Unit
) {
    // A null URL shows as an empty field. Each edit sends a copy of the career entry with only
    // careerPageUrl changed.
    EditProfileItem(
        label = "Career Page URL",
        value = career.careerPageUrl ?: "",
        onValueChange = { updateCareer(career.copy(careerPageUrl = it)) })

    // The Row gets no width modifier, so how far the Switch sits from the label depends on the
    // width the parent gives this row.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1f) gives the label all spare width, so the Switch sits at the row's end.
        Text(
            text = "Is Hiring?",
            modifier = Modifier.weight(1f)
        )

        // A null isHiring shows as off, and toggling stores an explicit true or false.
        Switch(
            checked = career.isHiring ?: false,
            onCheckedChange = { updateCareer(career.copy(isHiring = it)) }
        )
    }
}
