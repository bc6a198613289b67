/*
 * Lets the user photograph or pick a business card image, shows it and uploads it, and loads the
 * card already saved on the server. The composable keeps Compose state for the picked URI, the
 * camera file URI, the saved card's path, an encoded string and an uploading flag; some are passed
 * as state objects to load and upload functions so that those functions can write them. The flow
 * is that the Upload button opens a dialog, which leads to the camera (after a permission check)
 * or the gallery, and each result starts an upload through callApi. The preview box shows the
 * picked image first, then the saved card, then a placeholder.
 */
package com.biz.bizworld.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.biz.bizworld.R
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZButtonWithImage
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.VerticalSpacer
import com.biz.bizworld.utils.callApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Hosts the upload screen and holds the file, encoding and bitmap helpers that the composable
 * calls.
 */
class UploadBusinessCardActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content draws behind the system bars, so the screen relies on its contentPadding
        // parameter to keep clear of them.
        enableEdgeToEdge()
        setContent {
            BizWorldTheme {
                UploadBusinessCardScreen(this@UploadBusinessCardActivity)
            }

        }
    }

    /**
     * contentPadding defaults to zero, so callers that do not pass insets get content under the
     * system bars.
     */
    @Composable
    fun UploadBusinessCard(contentPadding: PaddingValues = PaddingValues(0.dp)) {
        val scrollState = rememberScrollState()

        val context = LocalContext.current
        // Coroutines launched here are cancelled when this composable leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        // Controls the image source dialog. It is set by the Upload button and cleared by either
        // dialog choice or by a dismiss.
        var showDialog by remember { mutableStateOf(false) }

        // The states are kept as objects too, for the load and upload functions that write them.
        val photoUrlState = remember { mutableStateOf<String?>(null) }
        var photoUrl by photoUrlState
        val photoUriState = remember { mutableStateOf<Uri?>(null) }
        var photoUri by photoUriState
        // The locally chosen image is kept only as a delegated var because only this composable
        // writes it, and it outranks photoUrl in the preview.
        var pickedUri by remember { mutableStateOf<Uri?>(null) }
        val base64State = remember { mutableStateOf<String?>(null) }
        var base64String by base64State
        val isUploadingState = remember { mutableStateOf(false) }
        var isUploading by isUploadingState


        // Camera Launcher
        val cameraLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (success && photoUri != null) {
                // The preview switches to the captured file before the upload starts, so the image
                // shows even while the upload is running.
                pickedUri = photoUri
                // Only the start lambda (isUploading = true) is passed here. The upload function
                // gets isUploadingState and the other state objects so it can update them itself.
                callApi(coroutineScope, context, { isUploading = true }) {
                    //base64 String, then the upload with its result toasted
                    uploadCameraBusinessCard(this@UploadBusinessCardActivity, context, photoUriState, base64State, isUploadingState)

                    // Runs after the upload call in the same block and clears the camera URI, so
                    // the next capture creates a fresh temp file.
                    photoUri = null
                }
            }
        }
        // Gallery Launcher
        val galleryLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            if (uri != null) {
                pickedUri = uri
                // The saved card path is dropped, so after Refresh or Delete clears pickedUri the
                // box shows the placeholder rather than the old card.
                photoUrl = null
                callApi(coroutineScope, context, { isUploading = true }) {
                    uploadSelectedCard(this@UploadBusinessCardActivity, context, uri, base64State, isUploadingState)
                }
            }
        }

        // Permission Launcher
        val permissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                // This repeats the steps of the already-granted branch in the dialog, so the
                // camera opens right after the user grants permission.
                photoUri = createImageFileUri(context)
                // The !! holds because photoUri was assigned on the previous line from a non-null
                // return.
                cameraLauncher.launch(photoUri!!)
                // This runs right after launch, before the capture result arrives. If the capture
                // is cancelled, pickedUri keeps its previous value or stays null, and the box then
                // shows that image or the placeholder.
                photoUrl = null
            } else {
                Toast.makeText(context, "Camera permission needed", Toast.LENGTH_SHORT).show()
            }
        }


        // Sends an encoded image and toasts the server's message. isUploading is set true at start
        // and false at the end through callApi's two lambdas.
        fun performUpload(base64: String) {
            callApi(coroutineScope, context, { isUploading = true }, { isUploading = false }) {
                val response = RetrofitInstance.apiService.uploadBusinessCard(
                    ProfileModel.SaveCompanyProfile(base64)
                )
                // Toasts must be shown on the main thread, so the block switches there whatever
                // dispatcher callApi runs it on.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                }
            }
        }


        // Load the saved card when the screen opens
        LaunchedEffect(Unit) {
            // The Unit key runs this once when the screen enters composition, not on
            // recomposition. It hands over the state objects so the loader can set the saved path
            // and the uploading flag.
            loadBusinessCard(coroutineScope, context, isUploadingState, photoUrlState)
        }


        // The column scrolls vertically, so the 300 dp preview and the buttons stay reachable on
        // short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .background(Color(0xFFF2F2F2))
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showDialog) {
                AlertDialog(
                    onDismissRequest = { showDialog = false },
                    confirmButton = {
                        Text("Take photo", modifier = Modifier.clickable {
                            // If the camera permission is already granted, the camera launches
                            // directly. Otherwise the permission request goes out and its callback
                            // does the launch.
                            if (ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                photoUri = createImageFileUri(context)
                                cameraLauncher.launch(photoUri!!)
                                photoUrl = null
                            } else {
                                permissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                            // The dialog closes whichever branch ran, including when the
                            // permission request is still pending.
                            showDialog = false
                        })
                    },
                    dismissButton = {
                        Text("Choose from gallery", modifier = Modifier.clickable {
                            // ImageOnly limits the system picker to images, so the gallery
                            // callback only receives image URIs or null on cancel.
                            galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                            showDialog = false
                        })
                    },
                    title = { Text("Select image source") },
                    text = { }
                )
            }


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(R.color.biz_primary))
                    .padding(vertical = 15.dp, horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center // center the content
            ) {
                // left icon
                Image(
                    painter = painterResource(R.drawable.back),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )

                // center text
                Text(
                    text = "Upload your card",
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // right icon
                Image(
                    painter = painterResource(R.drawable.home),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }


            VerticalSpacer(20)

            // Padding comes before border and background, so both are drawn inset 30 dp from each
            // side rather than at the screen edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .padding(horizontal = 30.dp)
                    .border(
                        width = 2.dp,
                        color = colorResource(R.color.black),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .background(
                        colorResource(R.color.white),
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The branches are checked in order: a local pick wins over the saved card, and
                // the placeholder appears only when both are null.
                when {
                    pickedUri != null -> {
                        // Keyed on pickedUri, so the image is decoded from the content resolver
                        // once per new URI rather than on every recomposition. A failed decode
                        // yields null, which leaves the box empty instead of showing the
                        // placeholder.
                        val bitmap = remember(pickedUri) { loadBitmapFromUri(context, pickedUri!!) }
                        bitmap?.let {
                            Image(
                                bitmap = it.asImageBitmap(),
                                contentDescription = "Selected Card",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(12.dp)),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }

                    photoUrl != null -> {
                        // The saved card is fetched over the network by Coil from a fixed base
                        // address plus the stored path.
                        AsyncImage(
                            model = "https://app.sample.example//" + photoUrl,
                            contentDescription = "Saved Card",
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(12.dp)), // apply on the image
                            contentScale = ContentScale.Fit
                        )
                    }

                    else -> {
                        // Shown when nothing has been picked and no saved path has been loaded.
                        Text(
                            text = "No Image Selected",
                            color = Color.Gray
                        )
                    }
                }

            }
            VerticalSpacer(20)
            // Both buttons use weight(1f), so they split the row's width equally after their
            // padding.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Only opens the source dialog. The upload itself starts from the camera or
                // gallery callbacks.
                BZButtonWithImage(
                    text = "Upload",
                    imageResId = R.drawable.upload_icon,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 20.dp, end = 10.dp),
                    onClick = { showDialog = true },
                    backgroundColor = colorResource(R.color.biz_primary),
                    textColor = colorResource(R.color.white),
                    iconTint = colorResource(R.color.white),
                )
                // Clears the local pick and encoded string, then reloads the saved card, so the
                // box falls back to the server's image once photoUrl is set again.
                BZButtonWithImage(
                    imageResId = R.drawable.refresh_icon,
                    text = "Refresh",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp, end = 20.dp),
                    onClick = {
                        pickedUri = null
                        base64String = null
                        loadBusinessCard(coroutineScope, context, isUploadingState, photoUrlState)


                    },
                    backgroundColor = colorResource(R.color.biz_primary),
                    textColor = colorResource(R.color.white),
                    iconTint = colorResource(R.color.white),
                )

            }

            VerticalSpacer(20)

            // Clears only the local pick and encoded string. With pickedUri null, the box shows
            // the saved card if photoUrl is set, otherwise the placeholder.
            BZButtonWithImage(
                text = "Delete",
                imageResId = R.drawable.bin,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                onClick = {
                    pickedUri = null
                    base64String = null
                },
                backgroundColor = colorResource(R.color.biz_primary),
                textColor = colorResource(R.color.white),
                iconTint = colorResource(R.color.white),
            )

        }
    }


    /**
     * The timestamp prefix plus the random suffix added by createTempFile gives each capture its
     * own file. The authority string must match the FileProvider declared for this package, or
     * getUriForFile throws.
     */
    fun createImageFileUri(context: Context): Uri {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // If externalCacheDir is null, createTempFile falls back to the default temporary
        // directory.
        val imageFile =
            File.createTempFile("JPEG_${timeStamp}_", ".jpg", context.externalCacheDir)
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            imageFile
        )
    }

    /**
     * Reads the whole image into memory and returns it as a data URI such as
     * "data:image/png;base64,...". It returns null when the stream cannot be opened or any
     * exception is thrown.
     */
    fun uriToBase64(context: Context, uri: Uri): String? {
        return try {
            val contentResolver = context.contentResolver

            // Get the MIME type dynamically (e.g., image/jpeg or image/png)
            val mimeType = contentResolver.getType(uri) ?: "image/jpeg"

            val inputStream = contentResolver.openInputStream(uri)
            val bytes = inputStream?.readBytes()
            inputStream?.close()

            if (bytes != null) {
                // NO_WRAP keeps the output on one line, since line breaks would corrupt the data
                // URI.
                val base64String = Base64.encodeToString(bytes, Base64.NO_WRAP)
                "data:$mimeType;base64,$base64String"
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * use closes the stream even if decoding throws. decodeStream returns null for data it cannot
     * decode, and the image is decoded at full size.
     */
    private fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Launched in lifecycleScope, so the request is cancelled if the activity is destroyed, and
     * the response is discarded.
     */
    private fun uploadImage(base64String: String) {
        lifecycleScope.launch {
            RetrofitInstance.apiService.uploadBusinessCard(ProfileModel.SaveCompanyProfile(base64String))
        }
    }
}
