/*
 * Shows four editable text fields for a company contact in Compose. Each edit copies the contact,
 * changes only the edited field and passes the copy to the caller's callback. The caller keeps the
 * state and must recompose with the new value before the field shows it.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.Composable
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.utils.EditProfileItem

/**
 * The leading Int argument is ignored. A null field shows as empty text, and editing it stores the
 * typed string, including "", in place of null.
 */
val ContactSectionLambda: @Composable (Int, CompanyModel.Contact, (CompanyModel.Contact) -> Unit) -> Unit =
    { _, contact, updateContact ->
        EditProfileItem(label = "Phone (Primary)",
            value = contact.phonePrimary ?: "",
            onValueChange = {updateContact(contact.copy(phonePrimary = it))})

        EditProfileItem(label = "Email (General)",
            value = contact.emailGeneral ?: "",
            onValueChange = {updateContact(contact.copy(emailGeneral = it))})

        EditProfileItem(label = "Email (Support)",
            value = contact.emailSupport ?: "",
            onValueChange = {updateContact(contact.copy(emailSupport = it))})

        EditProfileItem(label = "Website",
            value = contact.website ?: "",
            onValueChange = {updateContact(contact.copy(website = it))})
    }
