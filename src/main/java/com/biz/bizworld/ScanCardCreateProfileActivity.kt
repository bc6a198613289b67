/*
 * Turns a camera photo or a gallery image of a business card into a profile and company. The
 * activity's Compose screen offers two sources: the camera contract returns a preview Bitmap,
 * which is JPEG-encoded to base64 on the spot, while a picked image's Uri is handed to
 * loadGalleryImage on the IO dispatcher. Both sources end in the same handleCard lambda, which
 * raises the shared isProcessing flag before passing the base64 to handleCardLaunch. handleCardApi
 * packages the save call as a suspend block. While isProcessing or the local isLoading is true,
 * the buttons ignore taps and the analysing overlay covers the screen.
 */
package com.biz.bizworld

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.core.content.ContextCompat
import com.biz.bizworld.activities.AnalyzingCardOverlay
import com.biz.bizworld.activities.bitmapToBase64
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Creates the profile and company from a picture of the user's business card: a photo (the camera
 * contract's result) or a picked image goes as base64 to saveCompanyProfile.
 */
class ScanCardCreateProfileActivity : ComponentActivity() {
    // True from the moment a picture is handed on until saveCompanyProfile is done with it.
    val isProcessing = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The activity itself is handed to the screen, which gives the screen this instance's
        // members such as isProcessing.
        setContent {
            BizWorldTheme {
                ScanCardCreateProfileScreen(this)
            }
        }
    }

    /**
     * Builds the whole scan screen in one composition: three launchers (permission, camera,
     * gallery), a header bar, the two source buttons and the overlay. innerPadding is applied to
     * the outer Box, so everything drawn here, the overlay included, stays inside those insets.
     */
    @Composable
    fun Scan(innerPadding: PaddingValues) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Remembered per composition and passed on as the loading flag. The overlay shows while
        // either this or isProcessing is true.
        val isLoading = remember { mutableStateOf(false) }
        // Read once, on first composition. After that, only the permission launcher's result
        // updates it.
        val hasPermission = remember {
            mutableStateOf(
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
            )
        }

        // The card handler the picture sources share.
        val handleCard: (CoroutineScope, Context, MutableState<Boolean>, String) -> Unit =
            { handlerScope, handlerContext, loading, base64 ->
                isProcessing.value = true
                handleCardLaunch(handlerScope, handlerContext, base64, loading, this)
            }

        // hasPermission follows whatever answer comes back. A refusal only shows a toast, so the
        // next Take Photo tap asks again.
        val permissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                hasPermission.value = granted
                if (!granted) {
                    showToast("Camera permission is required to scan cards")
                }
            }

        // TakePicturePreview gives a small Bitmap, or null when the user backs out. A bitmap is
        // compressed to JPEG base64 and goes through handleCard, which sets isProcessing before
        // anything else.
        val cameraLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                if (bitmap != null) {
                    handleCard(scope, context, isLoading, bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG))
                } else {
                    showToast("No image captured")
                }
            }

        // A null Uri (picker closed) is ignored without a toast, unlike the camera path.
        // handleCard is passed along with the scope and loading flag, so loadGalleryImage gets the
        // same handler the camera path uses.
        val galleryLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) {
                    scope.launch(Dispatchers.IO) {
                        loadGalleryImage(this@ScanCardCreateProfileActivity, context, uri, scope, isLoading, handleCard)
                    }
                }
            }

        // Keyed on Unit, so the permission request runs once when the screen enters composition,
        // not on every recomposition.
        LaunchedEffect(Unit) {
            requestCameraPermission(permissionLauncher, hasPermission)
        }

        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header bar. The back arrow calls finish() without setting a result.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.biz_primary))
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.back),
                        contentDescription = "Back",
                        modifier = Modifier.size(24.dp).clickable { finish() },
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                    Text(
                        text = "Scan your Business Card",
                        modifier = Modifier.padding(start = 15.dp),
                        color = Color.White,
                        style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    )
                }
                Spacer(Modifier.height(60.dp))
                Image(
                    painter = painterResource(R.drawable.qr),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp)
                )
                Spacer(Modifier.height(30.dp))
                // Taps during processing do nothing. Without permission, the tap asks for it
                // instead of opening the camera, so the user must tap again after granting.
                // launch(null) is used because TakePicturePreview takes no input.
                BZButton(
                    text = "Take Photo",
                    onClick = {
                        if (!isProcessing.value) {
                            if (hasPermission.value) {
                                cameraLauncher.launch(null)
                            } else {
                                permissionLauncher.launch(android.Manifest.permission.CAMERA)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp).height(50.dp),
                    textColor = Color.White,
                    backgroundColor = colorResource(R.color.biz_primary)
                )
                Spacer(Modifier.height(20.dp))
                BZButton(
                    text = "Choose from Gallery",
                    onClick = {
                        if (!isProcessing.value) galleryLauncher.launch("image/*")
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp).height(50.dp),
                    textColor = Color.White,
                    backgroundColor = colorResource(R.color.biz_primary)
                )
            }

            // Drawn last in the Box, so the overlay sits above the whole column and covers the
            // buttons.
            if (isLoading.value || isProcessing.value) {
                AnalyzingCardOverlay()
            }
        }
    }
}

/**
 * The request handleCardLaunch hands to launchApi: the card's base64 saved as profile and company.
 */
fun handleCardApi(
    base64: String,
    isLoading: MutableState<Boolean>,
    activity: ScanCardCreateProfileActivity,
    context: Context
): suspend () -> Unit = {
    saveCompanyProfile(base64, isLoading, activity, context)
}
