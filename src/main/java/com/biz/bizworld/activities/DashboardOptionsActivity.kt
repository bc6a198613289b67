/*
 * Shows an account screen that switches between an options dashboard and a credit-purchase view,
 * driven by one shared flag, dashboardOptionsVisibility. fetchUserDetails loads the user's details
 * into observable Compose state. That state feeds the QR pager, the coin balance, QR sharing and
 * the extra passed to account management. In the credit view, picking a plan and paying starts an
 * order through CreateOrderBlock. Its activity result comes back to a launcher that flips the flag
 * back and fetches the details again. Sharing encodes a QR bitmap, draws the username above it,
 * writes a PNG to the external cache and shares it through FileProvider.
 */
package com.biz.bizworld.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.data.model.UserDetailsModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.DashboardOptionsItem
import com.biz.bizworld.utils.LogOutItem
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.QrPagerScreen
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.utils.VerticalSpacer
import com.biz.bizworld.utils.callApi
import com.biz.bizworld.utils.launchApi
import com.biz.bizworld.utils.withNetwork
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the state that both views share. userDetails is snapshot state, so every composable that
 * reads it recomposes when the fetch assigns it. The flag decides which view SetOptions draws:
 * true for the dashboard, false for the credit purchase view.
 */
@Suppress("NAME_SHADOWING")
class DashboardOptionsActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent, so the reads made while DashboardOptionsView
     * composes always find it set.
     */
    private lateinit var prefsManager: PreferenceManager
    /**
     * Backed by mutableStateOf, so any write here recomposes its readers. It stays null until the
     * first response arrives, which is why every reader goes through a ?. chain with a fallback.
     */
    private var userDetails by mutableStateOf<UserDetailsModel.UserDetailsResponse?>(null)
    /**
     * Kept as an explicit MutableState and read through .value. It is written from the ADD button,
     * the payment result callback and onBackPressed, and read by SetOptions.
     */
    private var dashboardOptionsVisibility: MutableState<Boolean> = mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars. The Scaffold's innerPadding is then passed
        // into SetOptions so the content is inset from them.
        enableEdgeToEdge()
        prefsManager = PreferenceManager.getInstance(this)
        // The fetch starts before setContent, but its result arrives later. The first frames
        // always render with userDetails as null.
        fetchUserDetails()
        setContent {
            BizWorldTheme {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    SetOptions(innerPadding)
                }
            }
        }
    }

    /**
     * launchApi runs the request in lifecycleScope with this activity as its context. The
     * assignment is moved to Dispatchers.Main so the state write happens on the main thread. It is
     * called from onCreate and again after a successful payment, which refreshes the coin balance.
     */
    private fun fetchUserDetails() {
        launchApi(lifecycleScope, this) {
            val response = RetrofitInstance.apiService.getMyUserDetails()
            withContext(Dispatchers.Main) {
                userDetails = response.data
            }
        }
    }

    @Composable
    fun SetOptions(paddingValues: PaddingValues) {
        // The background follows the same flag that picks the content: white behind the dashboard,
        // black behind the dark product cards of the credit view.
        val backgroundColor =
            if (dashboardOptionsVisibility.value) Color.White else Color.Black

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            // Only one of the two views is in composition at a time. Leaving the credit view drops
            // its remembered plan list, selection and loading state, and the product load runs
            // again each time it is shown.
            if (dashboardOptionsVisibility.value) {
                DashboardOptionsView()
            } else {
                CreditTransactionsView()
            }
        }
    }

    @Composable
    fun DashboardOptionsView() {
        // The whole column scrolls because the header, QR pager, credit row and option rows
        // together can be taller than the screen.
        val scrollState = rememberScrollState()
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //HEADER
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.biz_primary))
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Finishes the activity directly. In this view the flag is already true, so
                // onBackPressed would also fall through to the default and leave the screen.
                Image(
                    painter = painterResource(R.drawable.back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
                BZTV(
                    "My QR Code",
                    Modifier.padding(horizontal = 10.dp),
                    TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal
                    ),
                    colorResource(id = R.color.white)
                )
            }//HEADER
            Spacer(modifier = Modifier.height(20.dp))
            // Read from preferences on every recomposition and passed as is. The share handler
            // below treats the same key as nullable and substitutes a caption when it is missing.
            BZTV(
                prefsManager.getString("Username"),
                Modifier.align(Alignment.CenterHorizontally),
                TextStyle(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal
                ),
                colorResource(id = R.color.black)
            )
            Spacer(modifier = Modifier.height(20.dp))
            //IMAGE/QR
            Log.d("TAG", "SetOptions: ${userDetails?.qrId?.size}")
            // Receives null until userDetails arrives and then its qrId list. Each scanned value
            // is forwarded to onCardQrScanned together with the pager's reset callback.
            QrPagerScreen(
                qrActivityEntries = userDetails?.qrId,
                onQrScanned = { qr, reset ->
                    onCardQrScanned(qr, reset)
                }
            )//IMAGE/QR
            Spacer(modifier = Modifier.height(20.dp))
            //SHARE QR
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .background(
                        color = Color(0xFFF6F6F6),
                        shape = RoundedCornerShape(15.dp)
                    )
                    .padding(horizontal = 15.dp, vertical = 8.dp)
                    .clickable {
                        // Only the first QR entry is shared. If the details have not loaded or the
                        // list is empty, qrId is null and the tap does nothing inside the
                        // withNetwork wrapper. The shared text is a fixed prefix followed by the
                        // id.
                        withNetwork {
                            val qrId = userDetails?.qrId?.firstOrNull()?.qrId
                            if (qrId != null) {
                                val text = "qrcard.example/@" + qrId
                                // The stored username, or "My QR Code" when it is absent, becomes
                                // both the caption drawn above the QR and part of the PNG file
                                // name.
                                shareQrCode(
                                    this@DashboardOptionsActivity, text,
                                    prefsManager.getString("Username") ?: "My QR Code"
                                )
                            }
                        }
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.share_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                )
                BZTV(
                    "Share QR Code",
                    Modifier.align(Alignment.CenterVertically),
                    TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal
                    ),
                    colorResource(id = R.color.black)
                )
            }//SHARE QR
            Spacer(modifier = Modifier.height(10.dp))
            //CREDIT
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .shadow(10.dp, RoundedCornerShape(30.dp), clip = false)
                    .background(
                        color = Color(0xFFF6F6F6),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 8.dp)
                    .clickable {

                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier.padding(end = 10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.circle),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp),
                        colorFilter = ColorFilter.tint(Color(0xFFE2BA42))
                    )
                    Image(
                        painter = painterResource(R.drawable.circle),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BZTV(
                        "CREDIT AVAILABLE",
                        Modifier.align(Alignment.CenterHorizontally),
                        TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontStyle = FontStyle.Normal
                        ),
                        Color.Gray
                    )
                    // The coin value from userData is shown as text. It reads "0" while the
                    // details are still loading or when the field is null.
                    val coin = userDetails?.userData?.coin ?: "0"
                    BZTV(
                        coin,
                        Modifier.align(Alignment.CenterHorizontally),
                        TextStyle(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontStyle = FontStyle.Normal
                        ),
                        colorResource(id = R.color.black)
                    )
                }

                //ADD
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clickable {
                            // Setting the flag to false makes SetOptions swap in
                            // CreditTransactionsView on the next recomposition. The switch is
                            // wrapped in withNetwork like the share action.
                            withNetwork {
                                dashboardOptionsVisibility.value = false
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.circle),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp),
                        colorFilter = ColorFilter.tint(Color(0xFF00C853))
                    )
                    Image(
                        painter = painterResource(R.drawable.add),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }//ADD
            }//CREDIT

            //EDIT PROFILE ITEM
            DashboardOptionsItem(
                R.drawable.edit_profile
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "Edit Profile",
                "Update your personal details"
            ) {
                // Uses the composable's rememberCoroutineScope, so the profile request is tied to
                // this composition and is cancelled if the dashboard leaves it. The returned data
                // is handed to openEditProfile on the main thread.
                launchApi(scope, this@DashboardOptionsActivity) {
                    val response = RetrofitInstance.apiService.getMyProfile()
                    withContext(Dispatchers.Main) {
                        openEditProfile(response.data)
                    }
                }
            }//EDIT PROFILE ITEM

            //EDIT COMPANY ITEM
            DashboardOptionsItem(
                R.drawable.company
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "Edit Company",
                "Update your company details"
            ) {
                // Opens the company screen with only isFromCreateProfile set to false and no
                // companyData extra. openCompanyProfile is the variant that also passes a company
                // object.
                val intent = Intent(this@DashboardOptionsActivity, AddCompanyActivity::class.java)
                intent.putExtra("isFromCreateProfile", false)
                startActivity(intent)
            }//EDIT COMPANY ITEM

            //BUSINESS CARD ITEM
            DashboardOptionsItem(
                R.drawable.business_card
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "My Business Card",
                "Update your card photos"
            ) {
                // Opens the business card upload screen with no extras.
                openBusinessCard()
            }//BUSINESS CARD ITEM

            //upload document
            DashboardOptionsItem(
                R.drawable.document
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "My Document",
                "Update your documents"
            ) {
                // Opens the document upload screen with no extras.
                openUploadDocumentCard()
            }//my document

            //MANAGE ACCOUNT ITEM
            DashboardOptionsItem(
                R.drawable.account_manage
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "Manage Account",
                "Change your password"
            ) {
                // Delegates to openAccountManagement, which adds the first QR id when the details
                // contain one.
                openAccountManagement()
            }//MANAGE ACCOUNT ITEM

            //TRANSACTION ITEM
            DashboardOptionsItem(
                R.drawable.transactions
                , Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                "Transaction",
                "transactions"
            ) {
                // Starts the transaction history screen without extras.
                val intent = Intent(this@DashboardOptionsActivity, TransactionHistoryActivity::class.java)
                startActivity(intent)
            }//TRANSACTION ITEM

            //LOG OUT ITEM
            LogOutItem(
                Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .clickable {
                        //LOGOUT
                        prefsManager.clearAll()
                        // Preferences are cleared before MainActivity is started, so it starts
                        // with no stored values. CLEAR_TASK together with NEW_TASK wipes the
                        // current task and makes MainActivity its root. finishAffinity then
                        // finishes this activity and any activities below it in the same affinity.
                        val intent = Intent(this@DashboardOptionsActivity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finishAffinity()
                    }
            )//LOG OUT ITEM

        }//COLUMN
    }

    /**
     * Holds its own plan list, selected plan and processing flag. The deprecation suppression
     * covers the onBackPressed call in its header.
     */
    @Suppress("DEPRECATION")
    @Composable
    fun CreditTransactionsView() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // This state, like the selection and processing state below, is remembered only while the
        // credit view is composed. It resets whenever the view is swapped out and shown again.
        val creditPlanList = remember { mutableStateOf<List<OrderModel.Product>>(emptyList()) }
        val selectedPlan = remember { mutableStateOf<OrderModel.Product?>(null) }
        val isProcessing = remember { mutableStateOf(false) }
        // Registered while this view composes. RESULT_OK flips back to the dashboard and fetches
        // the details again so the new coin balance appears. Any other result code leaves the user
        // on the credit view with the plan still selected.
        val paymentLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    Log.d("Dashboard", "Payment Successful return received")
                    dashboardOptionsVisibility.value = true
                    fetchUserDetails()
                } else {
                    Log.d("Dashboard", "Payment Failed or User Cancelled")
                }
            }
        )

        // A key of Unit means the block runs once each time this view enters composition. The
        // block comes from LoadProductsBlock, which is handed creditPlanList, the state the grid
        // below reads.
        LaunchedEffect(Unit, LoadProductsBlock(scope, this@DashboardOptionsActivity, creditPlanList))

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //HEADER
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.biz_primary))
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Calls onBackPressed. Since the flag is false in this view, that only switches
                // back to the dashboard and does not finish the activity.
                Image(
                    painter = painterResource(R.drawable.back),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .clickable { onBackPressed() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
                BZTV(
                    "Credit Transactions",
                    Modifier.padding(horizontal = 10.dp),
                    TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal
                    ),
                    colorResource(id = R.color.white)
                )
            }//HEADER

            Spacer(modifier = Modifier.height(20.dp))
            BZTV(
                "Add Credit",
                Modifier.align(Alignment.CenterHorizontally),
                TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontStyle = FontStyle.Normal
                ),
                Color(0xFFE8D954)
            )

            VerticalSpacer(15)

            // Two fixed columns with 12dp gaps. The grid only wraps its height here, and the
            // surrounding Column does not scroll.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.wrapContentHeight().fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Worked example: with 5 plans, index 4 is the lastIndex and 5 % 2 is 1, so it
                // spans 2 columns. With 4 plans every item spans 1. Each cell's content comes from
                // a function that ProductItemContent builds from the list, the activity and the
                // selection state, called with the grid item scope and the index.
                itemsIndexed(
                    creditPlanList.value,
                    span = { index, _ ->
                        // An odd last item fills the whole row
                        val isLastItem = index == creditPlanList.value.lastIndex
                        val isOddCount = creditPlanList.value.size % 2 != 0
                        GridItemSpan(if (isLastItem && isOddCount) 2 else 1)
                    }
                ) { index, _ ->
                    ProductItemContent(creditPlanList.value, this@DashboardOptionsActivity, selectedPlan)(this, index)
                }
            }

            VerticalSpacer(15)
            // The label reads "Pay ₹" until a plan is chosen, then gets the price appended; a
            // price of 199 gives "Pay ₹199". On click, callApi toggles isProcessing through its
            // loading callbacks, and that drives the button's spinner. CreateOrderBlock receives
            // the selection, the activity and paymentLauncher, whose onResult above handles
            // whatever it launches.
            BZButton(
                text = if(selectedPlan.value == null) "Pay ₹" else "Pay ₹"+selectedPlan.value?.price,
                onClick = {
                    if (selectedPlan.value == null) {
                        // With no plan selected, the user gets a toast and the handler returns
                        // before any API call is made.
                        Toast.makeText(context, "Select a plan", Toast.LENGTH_SHORT).show()
                        return@BZButton
                    }
                    callApi(scope, context,
                        onLoadingStart = { isProcessing.value = true },
                        onLoadingEnd = { isProcessing.value = false },
                        apiCall = CreateOrderBlock(selectedPlan, this@DashboardOptionsActivity, paymentLauncher)
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth(),
                backgroundColor = Color(0xFFE8D954),
                isLoading = isProcessing.value,
                loaderColor = Color.Black,
            )
        }
    }

    /**
     * Selection is shown by swapping the container colour and adding a 2dp border. The fixed 160dp
     * height keeps every grid row the same height.
     */
    @Composable
    fun ProductCard(
        product: OrderModel.Product,
        isSelected: Boolean,
        onClick: () -> Unit
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clickable { onClick() },
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isSelected)
                    Color(0xFF2E7D32) else Color(0xFF1E1E1E)
            ),
            border = if (isSelected) BorderStroke(2.dp, Color(0xFFE8D954)) else null,
            elevation = CardDefaults.cardElevation(6.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BZTV(
                    "₹" + product.price,
                    Modifier,
                    TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Normal
                    ),
                    Color.White
                )
            }
        }
    }

    /**
     * Only the profile part of the response goes into the intent, under the key "userData". The
     * full response is logged first.
     */
    fun openEditProfile(response: ProfileModel.ProfileResponse) {
        Log.d("DashboardOptionsActivity", "Received Profile Data: $response")
        val intent = Intent(this, EditProfileActivity::class.java)
        intent.putExtra("userData", response.profile)
        startActivity(intent)
    }

    /**
     * MultiFormatWriter encodes the content into a BitMatrix of the requested pixel size, and
     * BarcodeEncoder turns that matrix into a Bitmap. A WriterException from encoding reaches the
     * caller, where shareQrCode's catch logs it.
     */
    @Throws(WriterException::class)
    private fun generateQrBitmap(content: String, width: Int, height: Int): Bitmap {
        val writer = MultiFormatWriter()
        val matrix: BitMatrix =
            writer.encode(content, BarcodeFormat.QR_CODE, width, height)
        val encoder = BarcodeEncoder()
        return encoder.createBitmap(matrix)
    }

    /**
     * Returns at once on null or empty data. Otherwise it renders a 500 by 500 QR, adds the
     * caption, writes a PNG and sends it through the system chooser. Any exception along the way
     * is printed and logged, and the user is not shown an error.
     */
    private fun shareQrCode(context: Context, qrData: String?, name: String) {
        if (qrData.isNullOrEmpty()) return
        try {
            val qrBitmap = generateQrBitmap(qrData, 500, 500)
            val mergedBitmap = mergeBitmapAndText(qrBitmap, name)
            // mkdirs creates the shared folder under externalCacheDir when it is missing. Its
            // boolean result is not needed, since an existing folder works as well.
            val file = File(
                context.externalCacheDir,
                "my_shared_images"
            ).also { it.mkdirs() }
            // The file name comes only from the caption, so sharing again with the same name
            // overwrites the previous PNG.
            val imageFile = File(file, "${name}_qr_code.png")
            FileOutputStream(imageFile).use { outputStream ->
                mergedBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                outputStream.flush()
            }

            // The authority is the package name plus ".fileprovider". It has to match a
            // FileProvider declared by the app, and that provider's paths must cover the external
            // cache folder.
            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                imageFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // The read grant lets the receiving app open the content URI without any storage
                // permission of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/png"
            }

            // The chooser is shown on every share. The context passed in is the activity, so
            // starting it needs no NEW_TASK flag.
            context.startActivity(Intent.createChooser(shareIntent, "Share QR Code"))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ShareQR", "Error sharing QR: ${e.localizedMessage}")
        }
    }

    /**
     * Builds a white image as wide as the QR, with the bold centred caption above the code. The
     * height is the QR height plus the caption height plus 120 pixels. Example: a 500 pixel QR
     * with a caption 44 pixels high gives a 500 by 664 image. The text baseline sits at y 104 and
     * the QR covers y 164 to 664.
     */
    private fun mergeBitmapAndText(qrBitmap: Bitmap, text: String): Bitmap {
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = resources.getColor(R.color.black)
        textPaint.textSize = 60f
        textPaint.style = Paint.Style.FILL
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isFakeBoldText = true

        val bounds = Rect()
        // getTextBounds measures the caption at the 60px size set above, and only its height is
        // used for the layout.
        textPaint.getTextBounds(text, 0, text.length, bounds)

        val textHeight = bounds.height()
        val combinedHeight = qrBitmap.height + textHeight + 120

        val combinedBitmap = Bitmap.createBitmap(qrBitmap.width, combinedHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        // Fills the ARGB bitmap with white first so the text and the QR sit on a solid background,
        // not a transparent one.
        canvas.drawColor(resources.getColor(R.color.white))
        // With Align.CENTER, x is the horizontal midpoint, width / 2, and y is the baseline, 60
        // pixels below the caption height.
        canvas.drawText(text, (combinedBitmap.width / 2).toFloat(), (textHeight + 60).toFloat(), textPaint)
        canvas.drawBitmap(qrBitmap, 0f, (textHeight + 120).toFloat(), null)
        return combinedBitmap
    }

    /**
     * Opens the company screen with the given object under "companyData" and isFromCreateProfile
     * set to false, unlike the Edit Company row, which passes no object.
     */
    fun openCompanyProfile(response: CompanyModel.CompanyObject) {
        Log.d("DashboardOptionsActivity", "Received Company Data: $response")
        val intent = Intent(this, AddCompanyActivity::class.java)
        intent.putExtra("companyData", response)
        intent.putExtra("isFromCreateProfile", false)
        startActivity(intent)
    }

    /**
     * Starts the business card upload screen with no extras.
     */
    fun openBusinessCard() {
        val intent = Intent(this, UploadBusinessCardActivity::class.java)
        startActivity(intent)
    }

    @Suppress("unused")
    private fun onCardQrScanned(qrValue: String, resetScanner: () -> Unit) {
        Log.d("DashboardOptions", "Scanned QR Code Value: $qrValue")
        launchApi(lifecycleScope, this) {
            RetrofitInstance.apiService.addQr(BizObject.AddBizLinkRequest(qrValue))
        }
    }

    /**
     * Starts the document upload screen with no extras.
     */
    fun openUploadDocumentCard() {
        val intent = Intent(this, UploadDocumentsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Adds the "qrId" extra only when the details have loaded and the list has at least one entry,
     * using the first entry as the share action does. Before the details arrive, the screen opens
     * without it.
     */
    fun openAccountManagement() {
        val intent = Intent(this, AccountManagementActivity::class.java)
        if (userDetails?.qrId?.isNotEmpty() == true)
            intent.putExtra("qrId", userDetails?.qrId?.first()?.qrId)
        startActivity(intent)
    }

    /**
     * Gives back two levels. From the credit view it only restores the dashboard, and from the
     * dashboard the default behaviour finishes the activity. The header arrow of the credit view
     * reuses this method.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!dashboardOptionsVisibility.value) {
            dashboardOptionsVisibility.value = true
        } else {
            super.onBackPressed()
        }
    }
}
