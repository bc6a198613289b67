/*
 * Runs the scan screen: a header with the current mode, a middle area that is either a live QR
 * preview or a card-photo prompt, a gallery button, and two mode buttons at the bottom. A single
 * title state both labels the header and selects the mode. Every capture path hands its input to a
 * handler on the IO dispatcher, from a scope bound to the composition. The offline helpers store
 * the input in Room, schedule a network-bound one-time worker under a unique name, and report the
 * outcome on the main thread.
 */
package com.biz.bizworld.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.biz.bizworld.R
import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.db.entity.BizCardEntity
import com.biz.bizworld.db.entity.BizLinkEntity
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.QrCameraPreview
import com.biz.bizworld.utils.showToast
import com.biz.bizworld.worker.BizCardSyncWorker
import com.biz.bizworld.worker.BizLinkSyncWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Two modes, chosen at the bottom: "Scan Biz" reads a QR biz link (camera preview or a picked
 * image) and adds it with addBizLink; "Scan Card" sends a photo or a picked image of a business
 * card with addBizCard. Without a connection both are queued in Room for the sync workers.
 */
class ScanActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the first frame is already drawn edge to edge.
        enableEdgeToEdge()
        setContent {
            BizWorldTheme {
                ScanScaffold()
            }
        }
    }

    /**
     * All screen state lives in remember slots. It survives recomposition but starts over when
     * Scan leaves and re-enters composition or when the activity is recreated.
     */
    @Composable
    fun Scan(innerPadding: PaddingValues) {
        val context = LocalContext.current
        // Cancelled when Scan leaves composition, which also cancels any gallery, camera or QR
        // work still running in it.
        val scope = rememberCoroutineScope()
        // The mode is the screen's title; GalleryImageLoader reads it to pick QR or card.
        val title = remember { mutableStateOf(SCAN_BIZ) }
        // Read from the system once, on first composition; after that only the permission
        // launcher's result changes it.
        val hasPermission = remember {
            mutableStateOf(
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
            )
        }

        val permissionLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                hasPermission.value = granted
                // Only a refusal gets a toast, and the gallery button stays usable either way.
                if (!granted) {
                    showToast("Camera permission is required to scan")
                }
            }

        // Asks once when the screen opens; the preview appears when the answer is yes.
        LaunchedEffect(Unit) {
            ScanPermissionRequest(permissionLauncher, hasPermission).invoke(this)
        }

        val galleryLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // A null uri, from closing the picker, does nothing. The loader receives the
                    // title state object itself rather than a copy of its current value.
                    scope.launch(Dispatchers.IO) {
                        GalleryImageLoader(this@ScanActivity, context, uri, title).invoke()
                    }
                }
            }

        // A photo of a business card (card mode)
        val cameraLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
                if (bitmap != null) {
                    // TakePicturePreview delivers a small in-memory bitmap, and its Base64
                    // encoding also runs here on the IO thread before handleBizCard receives it.
                    scope.launch(Dispatchers.IO) {
                        handleBizCard(bitmapToBase64(bitmap), context)
                    }
                } else {
                    // A null bitmap, such as from closing the camera without a photo, only shows
                    // this toast.
                    showToast("No image captured")
                }
            }

        // Column order fixes the layout: header, the weighted middle box, the gallery button, then
        // the mode row.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(colorResource(R.color.black)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.biz_primary))
                    .padding(vertical = 15.dp, horizontal = 15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Closes the screen by finishing the activity.
                Image(
                    painter = painterResource(R.drawable.back),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Text(
                    text = title.value,
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .weight(1f),
                    color = Color.White,
                    style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )
            }

            // weight(1f) gives this box all the height that the header, gallery button and mode
            // row leave free.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                if (title.value == SCAN_BIZ) {
                    if (hasPermission.value) {
                        // The camera keeps seeing a code after it was read, so each value is sent only once.
                        val lastQr = remember { mutableStateOf<String?>(null) }
                        // lastQr sits in a remember inside this branch, so switching to card mode
                        // and back forgets it and the same code can be sent again.
                        QrCameraPreview(Modifier.fillMaxSize()) { qrValue, scanNext ->
                            if (lastQr.value != qrValue) {
                                lastQr.value = qrValue
                                scope.launch(Dispatchers.IO) { handleBizLink(qrValue) }
                            }
                            // Runs for repeated values too, not only for new ones.
                            scanNext()
                        }
                    } else {
                        // Shown when permission is denied; the gallery path below still works in
                        // this mode.
                        ScanHint("Camera permission is required to scan a QR code.\nYou can still pick an image with a QR code.")
                    }
                } else {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        ScanHint("Take a photo of a business card or pick one from the gallery.")
                        Spacer(Modifier.height(24.dp))
                        ScanActionButton(R.drawable.camera, "Take Photo") {
                            // TakePicturePreview takes no input, so null is the only argument.
                            cameraLauncher.launch(null)
                        }
                    }
                }
            }

            // Sits outside the mode branch, so the same picker serves both modes.
            ScanActionButton(R.drawable.gallery, "Pick from Gallery") {
                // ImageOnly limits the picker to images and leaves videos out.
                galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Both buttons take weight(1f) and split the row evenly; selected is derived from
                // title, so one of them is highlighted while title holds SCAN_BIZ or SCAN_CARD.
                ScanModeButton(R.drawable.scan_biz_qr, "Biz Link", title.value == SCAN_BIZ, Modifier.weight(1f)) {
                    title.value = SCAN_BIZ
                }
                ScanModeButton(R.drawable.scan_biz_card, "Biz Card", title.value == SCAN_CARD, Modifier.weight(1f)) {
                    title.value = SCAN_CARD
                }
            }
        }
    }

    /**
     * Light-grey centred text for the prompts in the middle area.
     */
    @Composable
    fun ScanHint(text: String) {
        Text(
            text = text,
            color = Color.LightGray,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 15.sp)
        )
    }

    @Composable
    fun ScanActionButton(icon: Int, text: String, onClick: () -> Unit) {
        // The order is background, then clickable, then padding, so the whole white pill, padding
        // included, takes the tap.
        Row(
            modifier = Modifier
                .background(Color.White, shape = RoundedCornerShape(30.dp))
                .clickable { onClick() }
                .padding(horizontal = 24.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description; the text beside it names the action.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(22.dp)
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = text,
                style = TextStyle(color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
        }
    }

    @Composable
    fun ScanModeButton(icon: Int, text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
        // Selected and unselected swap the same two colours: a white fill with primary-coloured
        // text and icon, or the reverse.
        val bgColor = if (selected) Color.White else colorResource(R.color.biz_primary)
        val txtColor = if (selected) colorResource(R.color.biz_primary) else Color.White
        Row(
            modifier = modifier
                .background(bgColor, shape = RoundedCornerShape(12.dp))
                .clickable { onClick() }
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint follows txtColor, so the icon changes colour with the text.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                colorFilter = ColorFilter.tint(txtColor)
            )
            Spacer(Modifier.width(8.dp))
            Text(text = text, color = txtColor, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold))
        }
    }

    // The toasts of handleBizCard, shown on the main thread
    internal suspend fun CoroutineScope.handleBizCardResponse(
        response: LoginSignUpModel.BaseResponse<Any>,
        activity: ScanActivity
    ) = HandleBizCardSuccess(response, activity).invoke(this)

    /**
     * Each wrapper builds a one-off handler object and runs its invoke with the receiving scope.
     * Inside these CoroutineScope extensions a plain this is the scope, so this@ScanActivity is
     * needed to pass the activity.
     */
    internal suspend fun CoroutineScope.showNoConnectionMessage() =
        HandleBizCardNoInternet(this@ScanActivity).invoke(this)

    internal suspend fun CoroutineScope.showSavedOfflineMessage() =
        HandleBizCardOfflineToast(this@ScanActivity).invoke(this)

    /**
     * Takes its context as a parameter instead of using the activity.
     */
    internal suspend fun CoroutineScope.showErrorMessage(context: Context, errorMessage: String) =
        HandleBizCardErrorToast(context, errorMessage).invoke(this)

    internal suspend fun CoroutineScope.showGenericError(e: Exception) =
        HandleBizCardExceptionToast(this@ScanActivity, e).invoke(this)

    /**
     * Queues the card in offline_bizcards and lets BizCardSyncWorker send it once a network is
     * there.
     */
    internal suspend fun saveOfflineAndSchedule(base64: String) {
        try {
            // The row is inserted before the work is enqueued, so any run this call schedules
            // starts after the card is stored.
            AppDatabase.getDatabase(applicationContext).bizCardDao()
                .insertCard(BizCardEntity(base64Image = base64))
            // APPEND_OR_REPLACE puts this request behind pending work of the same name, or starts
            // a new chain if the earlier one failed or was cancelled. The CONNECTED constraint
            // keeps it waiting until a network is available.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                BIZ_CARD_SYNC,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<BizCardSyncWorker>().setConstraints(CONNECTED).build()
            )
            // Reached only when both the insert and the scheduling returned without throwing.
            withContext(Dispatchers.Main) { showSavedOffline() }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from the insert or from scheduling lands here; if scheduling threw,
            // the inserted row remains in the table.
            withContext(Dispatchers.Main) { showOfflineTooLarge() }
        }
    }

    /**
     * Queues the QR value in offline_bizlinks and lets BizLinkSyncWorker send it once a network is
     * there.
     */
    internal suspend fun saveBizLinkOfflineAndSchedule(qrValue: String) {
        // Follows the same sequence as saveOfflineAndSchedule, but with its own DAO, worker and
        // unique name, so link and card queues never chain onto each other.
        try {
            AppDatabase.getDatabase(applicationContext).bizLinkDao()
                .insertLink(BizLinkEntity(qrValue = qrValue))
            WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                BIZ_LINK_SYNC,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequestBuilder<BizLinkSyncWorker>().setConstraints(CONNECTED).build()
            )
            withContext(Dispatchers.Main) { showBizLinkSavedOffline() }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { showBizLinkOfflineTooLarge() }
        }
    }

    companion object {
        /**
         * These strings are both the header text and the mode keys compared in Scan; they only
         * need to stay different from each other.
         */
        const val SCAN_BIZ = "Scan Biz"
        const val SCAN_CARD = "Scan Card"

        // Unique work names: a new offline item is appended behind a sync already queued.
        const val BIZ_CARD_SYNC = "biz_card_sync"
        const val BIZ_LINK_SYNC = "biz_link_sync"

        /**
         * One shared constraint: both sync workers wait for any connected network, metered or not.
         */
        private val CONNECTED = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
