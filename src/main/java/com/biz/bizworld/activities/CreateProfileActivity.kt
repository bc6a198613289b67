/*
 * Lets a signed-in user start a business profile by scanning a card, filling in a form by hand, or
 * logging out. ShowCreateProfileOrScanQR builds the screen and holds two result launchers. One
 * asks for camera permission before opening a separate scanning screen. The other receives a
 * preview photo and hands it to processCapturedImage, which Base64-encodes it with bitmapToBase64,
 * saves it, fetches the resulting profile and opens the edit form. The isLoading state is shared
 * by the composable and that suspend function, and while it is true AnalyzingCardOverlay is shown.
 */
package com.biz.bizworld.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.biz.bizworld.R
import com.biz.bizworld.ScanCardCreateProfileActivity
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.VerticalSpacer
import com.biz.bizworld.utils.launchApi
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Screen hosting the create-profile choices; its preference store is shared by the welcome text
 * and the logout action.
 */
class CreateProfileActivity : ComponentActivity() {
    /**
     * Lazy, so applicationContext is first read during composition, after onCreate has attached
     * the activity.
     */
    private val prefsManager by lazy { PreferenceManager.getInstance(applicationContext) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BizWorldTheme {
                CreateProfileContent(this@CreateProfileActivity)()
            }
        }
    }


    /**
     * Shows the back bar, a welcome bubble and the three choices, and keeps the launcher callbacks
     * and the loading flag that gates the overlay.
     */
    @Composable
    fun ShowCreateProfileOrScanQR(modifier: Modifier = Modifier) {
        // Kept only across recompositions, so a recreated activity starts with the overlay hidden.
        val isLoading = remember { mutableStateOf(false) }
        val context = LocalContext.current
        val scope = rememberCoroutineScope()

        // A null bitmap means the photo was cancelled, which gets a short toast instead of a
        // network call.
        val cameraLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                if (bitmap != null) {
                    // The scope comes from rememberCoroutineScope, so it is tied to this
                    // composable's place in the composition.
                    scope.launchApi(context) {
                        processCapturedImage(this@CreateProfileActivity, bitmap, isLoading, context)
                    }
                } else {
                    Toast.makeText(context, "No image captured", Toast.LENGTH_SHORT).show()
                }
            }

        // Camera permission, then open the card scanner
        val permissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    // This screen is not finished here, so Back from the scanner returns to it.
                    startActivity(
                        Intent(
                            this@CreateProfileActivity,
                            ScanCardCreateProfileActivity::class.java
                        )
                    )
                } else {
                    Toast.makeText(
                        this@CreateProfileActivity,
                        "Camera permission is required to scan cards",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(70.dp)
                    .background(colorResource(R.color.biz_primary)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .align(Alignment.CenterVertically)
                        .padding(start = 20.dp)
                        .clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }

            // The numbers passed to VerticalSpacer set the gaps between the header, welcome
            // bubble, scan tile, OR label and buttons.
            VerticalSpacer(10)
            BZTV(
                "Welcome\n${prefsManager.getString("Username")}",
                Modifier
                    .background(color = Color.LightGray, RoundedCornerShape(13.dp))
                    .align(Alignment.End)
                    .padding(15.dp),
                TextStyle(
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End
                )
            )
            VerticalSpacer(80)
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .background(color = Color.Gray, shape = RoundedCornerShape(18.dp))
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 20.dp, horizontal = 60.dp)
                    .clickable {
                        // If CAMERA is already granted, the permission callback gets true without
                        // a prompt and goes straight to the scanner.
                        permissionLauncher.launch(android.Manifest.permission.CAMERA)
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.qr),
                    contentDescription = null,
                    modifier = Modifier
                        .size(50.dp)
                        .align(Alignment.CenterHorizontally),
                    colorFilter = null
                )
                VerticalSpacer(10)
                BZTV(
                    "Scan your\nBusiness Card",
                    Modifier.align(Alignment.CenterHorizontally),
                    TextStyle(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    ),
                    colorResource(R.color.white)
                )
            }
            VerticalSpacer(30)
            BZTV(
                "OR",
                Modifier.align(Alignment.CenterHorizontally),
                TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.End
                ),
                colorResource(R.color.white)
            )
            VerticalSpacer(30)
            BZButton(
                "Enter Details manually",
                {
                    val intent = Intent(
                        this@CreateProfileActivity,
                        EditProfileActivity::class.java
                    )
                    // Tells the edit form it was opened from this screen. This activity stays on
                    // the back stack.
                    intent.putExtra("isFromCreateProfile", true)
                    startActivity(intent)
                },
                Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 20.dp),
                backgroundColor = colorResource(R.color.white),
                textColor = Color.Black
            )
            VerticalSpacer(70)
            BZButton(
                "Logout",
                {
                    // Preferences are cleared before MainActivity starts, so it never sees the old
                    // user's values.
                    prefsManager.clearAll()
                    val intent = Intent(
                        this@CreateProfileActivity,
                        MainActivity::class.java
                    )
                    // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a fresh
                    // task, removing the existing activities.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    // Also finishes this activity and any below it with the same affinity, so Back
                    // cannot return to a logged-out screen.
                    finishAffinity()
                },
                Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 20.dp),
                backgroundColor = colorResource(R.color.biz_primary),
                textColor = Color.White,
                border = colorResource(R.color.biz_primary)
            )
        }

        // Full-screen overlay while the captured card is being processed
        if (isLoading.value) {
            // Visible from the moment processCapturedImage sets the flag until its finally block
            // clears it.
            AnalyzingCardOverlay()
        }
    }

    /**
     * A photo of a card: saved as the profile and company, whose profile then opens in the form
     * (the same steps as saveCompanyProfile on the scan screen).
     */
    private suspend fun processCapturedImage(
        activity: CreateProfileActivity,
        bitmap: Bitmap,
        isLoading: MutableState<Boolean>,
        context: Context
    ) {
        // The flag is set before the upload, so the overlay covers the whole save-and-fetch
        // sequence.
        withContext(Dispatchers.Main) { isLoading.value = true }
        try {
            // Exceptions from either call are not caught here. They reach the caller after the
            // finally block has hidden the overlay.
            val saveRes = RetrofitInstance.apiService.saveProfileAndCompany(
                ProfileModel.SaveCompanyProfile(activity.bitmapToBase64(bitmap))
            )
            // The fetch runs only after a successful save. When the save fails, fetchRes stays
            // null and the toast below falls back to the save message.
            val fetchRes = if (saveRes.success) RetrofitInstance.apiService.getMyProfile() else null
            // Navigation and toasts are done on the main thread.
            withContext(Dispatchers.Main) {
                // Three outcomes are possible. If both calls succeed, the edit form opens. If the
                // save fails, saveRes.message is shown. If the save succeeds but the fetch fails,
                // fetchRes.message is shown, or saveRes.message when that is null.
                if (fetchRes != null && fetchRes.success) {
                    activity.startActivity(
                        Intent(activity, EditProfileActivity::class.java).apply {
                            putExtra("isAfterScanningCard", true)
                            // The fetched profile goes to the edit form under the "userData" key,
                            // together with the flag marking it as a post-scan visit.
                            putExtra("userData", fetchRes.data.profile)
                        }
                    )
                    // Clears this screen and those below it in the task, so Back from the form
                    // does not return to the create-profile choices.
                    activity.finishAffinity()
                } else {
                    Toast.makeText(context, fetchRes?.message ?: saveRes.message, Toast.LENGTH_LONG).show()
                }
            }
        } finally {
            // Runs after success, failure or exception alike, so the overlay is never left showing
            // by this function.
            withContext(Dispatchers.Main) { isLoading.value = false }
        }
    }
}

/**
 * Encodes the bitmap as a single Base64 string (JPEG unless another format is given). Quality 100
 * is the highest JPEG setting, which gives the largest output.
 */
fun Context.bitmapToBase64(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // Compresses the whole bitmap into memory. The 100 quality value is ignored by lossless
    // formats such as PNG.
    bitmap.compress(format, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    // NO_WRAP keeps the output on one line with no newline characters. Base64 turns every 3 bytes
    // into 4 characters, so a 300,000-byte JPEG becomes a 400,000-character string.
    return Base64.encodeToString(byteArray, Base64.NO_WRAP)
}

/**
 * Decodes the picture at uri at full resolution; null when it can't be opened or decoded.
 */
fun Context.uriToBitmap(context: Context, uri: Uri): Bitmap? {
    return try {
        // A null stream gives null. use closes the stream even if decoding throws, and
        // decodeStream itself returns null for data it cannot decode.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        // Any failure is logged and turned into a null result rather than propagated.
        e.printStackTrace()
        null
    }
}

/**
 * Full-screen overlay shown while a captured business card is being processed.
 */
@Composable
fun AnalyzingCardOverlay() {
    // Fills its parent with a 70% opaque black layer behind the centred progress content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.7f))
            .clickable(enabled = false) { },
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An indeterminate spinner, since no progress value comes back from the upload.
            CircularProgressIndicator(color = Color.White)
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Analyzing Business Card...",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            // The line break splits the notice into two centred lines.
            Text(
                text = "This may take up to few minutes.\nPlease do not close the app.",
                color = Color.LightGray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
