/*
 * Shows a change-password form as a composable that is called like a function, with three
 * caller-owned text states that the fields both show and write back. The fields read each
 * MutableState's value during composition, so every change to a state redraws the form. Continue
 * hides the keyboard, then uses launchApi with the activity's lifecycleScope to call
 * activity.updatePassword with the current and new password states. The enabled flag is a plain
 * Boolean fixed when the object is built, so the button only changes state when the caller builds
 * a new instance with a new value.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.launchApi

/**
 * Holds what the form needs and no state of its own. The three password states belong to the
 * caller, and the form only reads and assigns their values. The keyboard controller may be null,
 * and every use goes through a safe call, so a null controller just means the keyboard is never
 * hidden from here. The activity supplies both the coroutine scope and the updatePassword call.
 */
internal class PasswordFormContent(
    private val keyboardController: SoftwareKeyboardController?,
    private val isButtonEnabled: Boolean,
    private val activity: AccountManagementActivity,
    private val passwordState: MutableState<String>,
    private val newPasswordState: MutableState<String>,
    private val confirmPasswordState: MutableState<String>
) {

    /**
     * The invoke operator lets a caller write PasswordFormContent(...)() inside its own
     * composition. Because the field values are read here, a change to any of the three states
     * recomposes this body.
     */
    @Composable
    operator fun invoke() {
        // Center arrangement only moves the children when the column gets more height than its
        // content needs. With wrap-sized content it has no effect.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The fillMaxWidth modifier is what gives TextAlign.Center room to work. Without the
            // full width, the title box would shrink to the text and the text would sit at the
            // start.
            BZTV(
                text = "Change Password",
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                ),
                color = Color(0xFF3A0C44)
            )
            // A heading above the first field, repeated in the same style for each field. Each
            // field also shows its own floating label with the same words.
            BZTV(
                text = "Current Password",
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.Black
            )
            // Each field is controlled. It shows the state's value, so a keystroke only appears
            // once onValueChange writes it back into the caller's state. "Done" only hides the
            // keyboard.
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = { currentPass ->
                    passwordState.value = currentPass
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(bottom = 16.dp),
                label = { Text("Current Password") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.Black,
                    focusedBorderColor = Color.LightGray,
                    unfocusedBorderColor = Color.LightGray,
                    focusedLabelColor = Color.Black
                )
            )
            // A heading for the second field, with the same size, weight and padding as the first
            // one, so the three groups line up evenly.
            BZTV(
                text = "New Password",
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.Black
            )
            // The second field writes to newPasswordState. That state, together with
            // passwordState, is what Continue hands to the activity.
            OutlinedTextField(
                value = newPasswordState.value,
                onValueChange = { newPass ->
                    newPasswordState.value = newPass
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(bottom = 16.dp),
                label = { Text("New Password") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.Black,
                    focusedBorderColor = Color.LightGray,
                    unfocusedBorderColor = Color.LightGray,
                    focusedLabelColor = Color.Black
                )
            )
            // A heading for the last field, matching the other two headings.
            BZTV(
                text = "Confirm Password",
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                color = Color.Black
            )
            // Works the same as the other two fields. Done on the last field does not trigger
            // Continue.
            // This field has less bottom padding than the others because the button below adds 6dp
            // of vertical padding of its own.
            OutlinedTextField(
                value = confirmPasswordState.value,
                onValueChange = { confirmPass ->
                    confirmPasswordState.value = confirmPass
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(bottom = 6.dp),
                label = { Text("Confirm Password") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    cursorColor = Color.Black,
                    focusedBorderColor = Color.LightGray,
                    unfocusedBorderColor = Color.LightGray,
                    focusedLabelColor = Color.Black
                )
            )
            // The caller's check: all three fields filled and the confirmation equal to the new
            // password.
            BZButton(
                text = "Continue",
                onClick = {
                    keyboardController?.hide()
                    launchApi(activity.lifecycleScope, activity) {
                        // The MutableState objects are passed, not their strings. So
                        // updatePassword sees whatever value each state holds at the moment it
                        // reads it, which may include edits made after the tap.
                        // confirmPasswordState is not passed to this call.
                        activity.updatePassword(passwordState, newPasswordState)
                    }
                },
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(vertical = 6.dp).background(colorResource(R.color.biz_primary), RoundedCornerShape(20.dp)),
                isEnabled = isButtonEnabled,
                backgroundColor = colorResource(R.color.biz_primary),
                textColor = Color.White,
                rippleColor = colorResource(R.color.biz_primary)
            )
        }
    }
}
