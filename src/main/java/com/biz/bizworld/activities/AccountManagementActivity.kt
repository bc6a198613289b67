/*
 * Shows the signed-in account's stored email and a "Change Password" row, and switches the same
 * activity to a password form drawn over a background image when that row is tapped. Two Compose
 * state flags on the activity control what is drawn: passwordScreenVisible picks between the
 * account view and the form, and isAlertDialogVisible overlays a dismissible dialog whose body
 * comes from AlertContent. Both the toolbar arrow and the system back button go through
 * onBackPressed, which closes the form before it lets the activity finish. prefsManager must be
 * assigned in onCreate before setContent, because the composable reads the email from it.
 */
package com.biz.bizworld.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.biz.bizworld.R
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.VerticalSpacer

class AccountManagementActivity : ComponentActivity() {

    /**
     * Assigned in onCreate ahead of setContent; as a lateinit property, any read before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var prefsManager: PreferenceManager

    /**
     * Kept as Compose state on the activity, so writes from the row's click handler or from
     * onBackPressed recompose the screen. It is not saved to the Bundle, so a recreated activity
     * starts again on the account view.
     */
    var passwordScreenVisible = mutableStateOf(false)
    /**
     * While true, the dialog is drawn over the whole Box. A back press or a tap outside resets it
     * to false through onDismissRequest.
     */
    var isAlertDialogVisible = mutableStateOf(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        prefsManager = PreferenceManager.getInstance(this)

        setContent {
            BizWorldTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    AccountManagement(innerPadding)
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AccountManagement(paddingValues: PaddingValues) {

        // The Box lets the dialog sit in the same scope as the Column, apart from whichever branch
        // the Column shows.
        Box(
            Modifier.fillMaxSize().padding(paddingValues).background(Color(0xFFE0D9D9)),
            contentAlignment = Alignment.TopStart
        ) {

            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                Row(Modifier.fillMaxWidth().background(colorResource(R.color.biz_primary)).padding(horizontal = 15.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {

                    // The arrow calls the overridden onBackPressed. While the form is open it
                    // closes the form instead of finishing the activity.
                    Image(painter = painterResource(R.drawable.back), contentDescription = null, Modifier.size(25.dp).clickable(onClick = {
                        onBackPressed()
                    }), colorFilter = ColorFilter.tint(Color.White))

                    // weight(1f) makes the title take all width left after the arrow.
                    BZTV(text = "Account Actions", Modifier.padding(horizontal = 10.dp).weight(1f), style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Normal), color = colorResource(R.color.white))
                }

                // This check and the one below test the same flag with opposite results, so
                // exactly one of the two views is composed at a time.
                if(!passwordScreenVisible.value) {

                    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Spacer(Modifier.height(20.dp))

                        // Read again on each recomposition of this branch, so it shows whatever
                        // value is stored under "Email" at that moment.
                        val email = prefsManager.getString("Email")
                        BZTV(text = email, Modifier.align(Alignment.CenterHorizontally).background(Color.White, RoundedCornerShape(21.dp)).padding(horizontal = 10.dp, vertical = 6.dp), style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium), color = Color.Black)

                        VerticalSpacer(15)

                        Box(Modifier.fillMaxWidth().padding(horizontal = 18.dp), contentAlignment = Alignment.TopStart) {
                            // clickable comes after padding in the chain, so only the area inside
                            // the 15dp vertical padding reacts to taps, while the white rounded
                            // background covers the full row.
                            Row(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(vertical = 15.dp)
                                .clickable(onClick = { passwordScreenVisible.value = true }), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                                Spacer(Modifier.width(10.dp))

                                Box(Modifier.size(45.dp).background(colorResource(R.color.biz_primary), CircleShape), contentAlignment = Alignment.Center) {
                                    Image(painter = painterResource(R.drawable.account_manage), contentDescription = null, Modifier.size(25.dp), colorFilter = ColorFilter.tint(Color.White))
                                }

                                Spacer(Modifier.width(10.dp))

                                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                                    BZTV(text = "Change Password", style = TextStyle(fontSize = 18.sp), color = colorResource(R.color.biz_primary))
                                    BZTV(text = "Update your account security.")
                                }

                                Image(painter = painterResource(R.drawable.forward_arrow), contentDescription = null, Modifier.size(35.dp).padding(horizontal = 10.dp), colorFilter = ColorFilter.tint(Color.LightGray))
                            }
                        }
                    }
                }

                // Replaces the account content below the toolbar; the toolbar row stays visible
                // above the form.
                if(passwordScreenVisible.value) {

                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

                        Image(painter = painterResource(R.drawable.bizworld_bg), contentDescription = "App Background", modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)

                        // These remember calls sit inside the if branch. Closing the form removes
                        // them from composition, so all three fields are empty when it reopens.
                        // Example: current "x", new "abc", repeat "abc" makes isValidated true,
                        // but repeat "abc " or a new password of only spaces makes it false.
                        val cPasswordText = remember { mutableStateOf("") }
                        val passwordText = remember { mutableStateOf("") }
                        val rPasswordText = remember { mutableStateOf("") }

                        // All fields filled and the repeated password matches the new one
                        val isValidated = cPasswordText.value.isNotBlank() && rPasswordText.value.isNotBlank() && passwordText.value.isNotBlank() && rPasswordText.value == passwordText.value

                        // Nullable, since no software keyboard controller may be available; it is
                        // passed straight to the form.
                        val keyboard = LocalSoftwareKeyboardController.current

                        Surface(
                            modifier = Modifier.fillMaxWidth().wrapContentHeight().align(Alignment.Center).padding(horizontal = 20.dp),
                            shape = RoundedCornerShape(24.dp),
                            color = Color.White,
                            shadowElevation = 8.dp
                        ) {
                            // The three fields are passed as MutableState, so edits made in the
                            // form write back here and isValidated is recomputed on the next
                            // recomposition. The value returned by PasswordFormContent is called
                            // immediately with ().
                            PasswordFormContent(keyboardController = keyboard, isButtonEnabled = isValidated, activity = this@AccountManagementActivity,
                                passwordState = cPasswordText, newPasswordState = passwordText, confirmPasswordState = rPasswordText)()
                        }

                    }
                }
            }

            // Placed outside the Column, so the dialog can show over either the account view or
            // the password form.
            if(isAlertDialogVisible.value) {

                val dialogProperties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )

                BasicAlertDialog(
                    onDismissRequest = { isAlertDialogVisible.value = false },
                    properties = dialogProperties
                ) {

                    // Hands the outer BoxScope and the activity to AlertContent, which draws the
                    // dialog body.
                    AlertContent(this@Box, this@AccountManagementActivity)
                }
            }
        }
    }

    /**
     * The first back press while the form is open only hides the form; a back press on the account
     * view falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if(passwordScreenVisible.value) {
            passwordScreenVisible.value = false
        } else super.onBackPressed()
    }
}
