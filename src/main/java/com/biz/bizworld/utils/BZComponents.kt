/*
 * Shared Compose pieces for the app's screens: branded text and buttons, form fields, the steps of
 * the email sign-in and sign-up flow, a banner pager, and a QR pager that shows the user's own
 * codes and scans other cards. Each auth card keeps its field text in remembered state and passes
 * values to the caller's callbacks only after light checks, so navigation and network work stay
 * with the caller. Scanning runs from QrCameraPreview through QrCodeAnalyzer to onQrScanned. An
 * AtomicBoolean gate lets one value through until the caller calls the reset function it receives.
 */
package com.biz.bizworld.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Patterns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.biz.bizworld.R
import com.biz.bizworld.data.model.BannerModel
import com.biz.bizworld.data.model.ProfileModel
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

// R.color.biz_primary
val bizPurple = Color(0xFF5B2C83)

/**
 * Text with the app's defaults.
 */
@Composable
fun BZTV(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified
) {
    // Color.Unspecified leaves the colour to the style or to the surrounding content colour.
    Text(text = text, modifier = modifier, style = style, color = color)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BZButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = bizPurple,
    textColor: Color = Color.White,
    border: Color? = null,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    loaderColor: Color = textColor,
    rippleColor: Color = Color.Unspecified
) {
    // The ripple colour applies only inside this button. Unspecified keeps the theme's usual
    // ripple.
    CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(color = rippleColor)) {
        // The button is disabled while loading, so onClick cannot fire again during a pending
        // action. For example, isEnabled=true with isLoading=true gives enabled=false.
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = isEnabled && !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = textColor),
            border = border?.let { BorderStroke(1.dp, it) }
        ) {
            // The spinner replaces the label instead of sitting beside it. It is drawn in
            // loaderColor, which defaults to textColor.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = loaderColor, strokeWidth = 2.dp)
            } else {
                Text(text = text, fontSize = 16.sp)
            }
        }
    }
}

/**
 * A button with an icon before its text. The icon is tinted with iconTint when given (otherwise
 * drawn in its own colours).
 */
@Composable
fun BZButtonWithImage(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageResId: Int? = null,
    backgroundColor: Color = bizPurple,
    textColor: Color = Color.White,
    borderColor: Color? = null,
    iconTint: Color? = null
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = textColor),
        border = borderColor?.let { BorderStroke(1.dp, it) }
    ) {
        // Without imageResId, neither the icon nor the 10 dp gap is drawn, and the text stands
        // alone.
        if (imageResId != null) {
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                colorFilter = iconTint?.let { ColorFilter.tint(it) }
            )
            Spacer(modifier = Modifier.width(10.dp))
        }
        Text(text = text, color = textColor, fontSize = 16.sp)
    }
}

/**
 * One labelled text field of the profile and company forms.
 */
@Composable
fun EditProfileItem(
    label: String = "",
    value: String = "",
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    isCompulsoryField: Boolean = false
) {
    // The caller's modifier comes first; full width and the vertical padding are added after it.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        label = {
            Row {
                Text(label)
                // The red star only marks the field as required. Nothing here stops an empty value
                // from being passed on.
                if (isCompulsoryField) Text(" *", color = Color.Red)
            }
        },
        placeholder = if (placeholder.isNotEmpty()) ({ Text(placeholder) }) else null,
        singleLine = true
    )
}

@Composable
fun SectionContainer(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                color = bizPurple,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // The caller's content is laid out in the same Column, under the purple title.
            content()
        }
    }
}

@Composable
fun VerticalSpacer(height: Int) {
    // The Int is taken as dp, so VerticalSpacer(10) leaves a 10 dp gap.
    Spacer(modifier = Modifier.height(height.dp))
}

@Composable
fun HorizontalSpacer(width: Int) {
    Spacer(modifier = Modifier.width(width.dp))
}

@Composable
fun FooterLinks(onTermsConditionClick: () -> Unit, onAboutClick: () -> Unit) {
    // Only the two labels are clickable; the separator between them is plain text.
    Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Terms & Conditions",
            color = Color(0xFFA9C5DE),
            fontSize = 14.sp,
            modifier = Modifier.clickable(onClick = onTermsConditionClick)
        )
        Text(text = "  |  ", color = Color(0xFFA9C5DE), fontSize = 14.sp)
        Text(
            text = "About",
            color = Color(0xFFA9C5DE),
            fontSize = 14.sp,
            modifier = Modifier.clickable(onClick = onAboutClick)
        )
    }
}

@Composable
fun SignUpLinks(onSignInClick: () -> Unit, fontSize: Int) {
    Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
        // The Int fontSize is used as sp for both parts, so both texts share the same size.
        Text(text = "Already have an account? ", color = Color(0xFFD0D0D0), fontSize = fontSize.sp)
        Text(
            text = "Sign In",
            color = Color.Cyan,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable(onClick = onSignInClick)
        )
    }
}

/**
 * White rounded card that the email screens share.
 */
@Composable
private fun AuthCard(title: String, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxSize on the caller's modifier lets the Box centre the card within all the space it is
    // given.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = title,
                    style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold),
                    color = bizPurple,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
                content()
            }
        }
    }
}

@Composable
private fun AuthField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    password: Boolean = false,
    enabled: Boolean = true
) {
    // With password=true the text is masked and a password keyboard is requested. Otherwise the
    // field shows plain text with the email keyboard.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        enabled = enabled,
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (password) KeyboardType.Password else KeyboardType.Email
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
    )
}

/**
 * First step of the email flow: the email typed here goes to onContinue once it looks like an
 * address.
 */
@Composable
fun ShowEmailLayout(context: Context, modifier: Modifier = Modifier, onContinue: (String) -> Unit) {
    // Held with remember, not rememberSaveable, so the typed email is lost if the activity is
    // recreated.
    var email by remember { mutableStateOf("") }
    AuthCard("Enter your email", modifier) {
        // Trimmed on every keystroke, so spaces never reach the email check or onContinue.
        AuthField("Email", email, { email = it.trim() })
        VerticalSpacer(10)
        BZButton(text = "Continue", onClick = {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) onContinue(email)
            else showToast(context, "Please enter a valid email")
        }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Sign-up step for a new email: asks the name, then hands on (name, email).
 */
@Composable
fun SignUpCard(
    context: Context,
    email: String,
    modifier: Modifier = Modifier,
    onContinue: (name: String, email: String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    AuthCard("Create Account", modifier) {
        // Shown read-only: the empty callback and enabled=false keep the field fixed to the email
        // passed in.
        AuthField("Email", email, {}, enabled = false)
        AuthField("Full Name", name, { name = it })
        VerticalSpacer(10)
        // isBlank rejects a name made only of spaces. An accepted name is trimmed before it is
        // handed on, so "  x " arrives as "x".
        BZButton(text = "Continue", onClick = {
            if (name.isBlank()) showToast(context, "Please enter your name")
            else onContinue(name.trim(), email)
        }, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Password step for a known email; "Sign Up" switches to the sign-up card for the same email.
 */
@Composable
fun LoginPasswordCard(
    context: Context,
    email: String,
    modifier: Modifier = Modifier,
    onLoginClick: (email: String, password: String) -> Unit,
    switchToSigUp: (email: String) -> Unit
) {
    var password by remember { mutableStateOf("") }
    AuthCard("Welcome back", modifier) {
        AuthField("Email", email, {}, enabled = false)
        AuthField("Password", password, { password = it }, password = true)
        VerticalSpacer(10)
        // Only an empty password is rejected here. A password of spaces is passed on as typed, and
        // any further checking falls to onLoginClick.
        BZButton(text = "Login", onClick = {
            if (password.isEmpty()) showToast(context, "Please enter your password")
            else onLoginClick(email, password)
        }, modifier = Modifier.fillMaxWidth())
        VerticalSpacer(10)
        Row {
            Text(text = "New here? ", color = Color.DarkGray)
            // Passes the same email on, so the sign-up step starts with the address already
            // entered.
            Text(
                text = "Sign Up",
                color = bizPurple,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable { switchToSigUp(email) }
            )
        }
    }
}

/**
 * Last sign-up step: password and confirmation go to onSignUpClick, which checks them.
 */
@Composable
fun SignUpPasswordSumission(
    email: String,
    name: String,
    modifier: Modifier = Modifier,
    onSignUpClick: (email: String, name: String, password: String, confirmPassword: String) -> Unit
) {
    var password by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    AuthCard("Set Password", modifier) {
        // Echoes the name and email from the earlier steps; neither can be edited here.
        Text(text = "$name ($email)", color = Color.DarkGray, textAlign = TextAlign.Center)
        AuthField("Password", password, { password = it }, password = true)
        AuthField("Confirm Password", confirmPassword, { confirmPassword = it }, password = true)
        VerticalSpacer(10)
        // Both passwords go on unchecked, even when empty or different. Comparing them is left to
        // onSignUpClick.
        BZButton(
            text = "Sign Up",
            onClick = { onSignUpClick(email, name, password, confirmPassword) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * The dashboard banners, one per page; each path is appended to baseUrl.
 */
@Composable
fun ImageCarousel(imageUrls: List<BannerModel.Banners>, modifier: Modifier = Modifier, baseUrl: String) {
    // The page count comes from the lambda, so it follows imageUrls.size. An empty list gives a
    // pager with no pages.
    val pagerState = rememberPagerState { imageUrls.size }
    // Each URL joins baseUrl and banner_path with no separator. One of them must supply the slash,
    // for example a baseUrl ending in "/" with a path such as "b1.png".
    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        AsyncImage(
            model = baseUrl + imageUrls[page].banner_path,
            contentDescription = "Banner",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .background(Color.LightGray, RoundedCornerShape(12.dp))
        )
    }
}

/**
 * One page per QR id of the user, showing that id's QR code, and after them a page that scans
 * another card's QR with the camera. The arrows wrap over all qrIds.size + 1 pages (see
 * scrollToPreviousPage / scrollToNextPage). onQrScanned gets the scanned value and a function
 * that lets the scanner report the next code.
 */
@Composable
fun QrPagerScreen(
    qrActivityEntries: List<ProfileModel.QrId>?,
    onQrScanned: (String, () -> Unit) -> Unit
) {
    // A null list is treated as empty, which leaves only the scanner page.
    val qrIds = qrActivityEntries.orEmpty()
    // One page is added for the scanner. Three QR ids give pages 0 to 2 for codes and page 3 for
    // scanning.
    val pagerState = rememberPagerState { qrIds.size + 1 }
    val scope = rememberCoroutineScope()
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        // Scrolling the pager suspends, so each arrow starts its scroll in the remembered
        // coroutine scope.
        IconButton(onClick = { scope.launch { scrollToPreviousPage(pagerState, qrActivityEntries) } }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous")
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .height(250.dp)
        ) { page ->
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Indexes below qrIds.size show codes. The last index, qrIds.size, is always the
                // scanner.
                if (page < qrIds.size) {
                    val qrId = qrIds[page].qrId
                    // Keyed on qrId, so the bitmap is encoded once per id while the page stays
                    // composed, not on every recomposition.
                    val bitmap = remember(qrId) {
                        // The encoded text is Constants.BIZ_LINK_INITIALS followed by the id. The
                        // 500 by 500 is the bitmap size in pixels, which the Image scales down to
                        // 230 dp.
                        BarcodeEncoder().encodeBitmap(Constants.BIZ_LINK_INITIALS + qrId, BarcodeFormat.QR_CODE, 500, 500)
                    }
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "QR $qrId",
                        modifier = Modifier.size(230.dp)
                    )
                } else {
                    QrScannerPage(onQrScanned)
                }
            }
        }
        IconButton(onClick = { scope.launch { scrollToNextPage(pagerState, qrActivityEntries) } }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next")
        }
    }
}

@Composable
private fun QrScannerPage(onQrScanned: (String, () -> Unit) -> Unit) {
    val context = LocalContext.current
    // Checked once, when the page is first composed. After that, only the launcher result changes
    // it.
    var hasPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    // A grant sets hasPermission, which recomposes this page into the camera preview. A denial
    // leaves the Allow Camera button in place.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { hasPermission = it }
    if (!hasPermission) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Scan a QR code")
            VerticalSpacer(10)
            BZButton(text = "Allow Camera", onClick = { permissionLauncher.launch(Manifest.permission.CAMERA) })
        }
        // Returning here means no camera is opened until permission is granted.
        return
    }
    QrCameraPreview(Modifier.size(230.dp), onQrScanned)
}

/**
 * The back camera's preview with QrCodeAnalyzer (CameraX + ML Kit), for the scan screen and the options
 * screen's scanner page. onQrScanned gets the scanned value and a function that lets the preview report
 * the next code.
 */
@Composable
fun QrCameraPreview(modifier: Modifier, onQrScanned: (String, () -> Unit) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The analyzer reports every frame; after one value the scanner waits until the caller resets it.
    val scanning = remember { AtomicBoolean(true) }
    // getInstance returns a future. The camera is bound from a listener once that future
    // completes.
    val providerFuture = remember { ProcessCameraProvider.getInstance(context) }
    // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so each
    // analysis works on the newest frame.
    val analysis = remember {
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also {
                // analyze runs on the main executor. compareAndSet is atomic, so only one value
                // gets past the gate even if two arrive close together.
                it.setAnalyzer(ContextCompat.getMainExecutor(context), QrCodeAnalyzer { value ->
                    if (scanning.compareAndSet(true, false)) onQrScanned(value) { scanning.set(true) }
                })
            }
    }
    // Remembered together with analysis, so the same use cases are bound here and unbound on
    // dispose.
    val preview = remember { Preview.Builder().build() }
    // isDone keeps get() from blocking while the provider is still loading. Only this preview and
    // analysis are unbound, so other use cases bound to the provider are left alone.
    DisposableEffect(Unit) {
        onDispose {
            if (providerFuture.isDone) providerFuture.get().unbind(preview, analysis)
        }
    }
    // The factory runs once for the view. It points the preview at the PreviewView's surface, then
    // binds the back camera with both use cases to the lifecycle owner once the provider is ready,
    // so the camera starts and stops with that lifecycle.
    AndroidView(
        factory = { ctx ->
            PreviewView(ctx).also { previewView ->
                preview.surfaceProvider = previewView.surfaceProvider
                providerFuture.addListener({
                    providerFuture.get().bindToLifecycle(
                        lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis
                    )
                }, ContextCompat.getMainExecutor(ctx))
            }
        },
        modifier = modifier
    )
}

/**
 * One row of the options screen: icon, title and subtitle; a tap calls onClick.
 */
@Composable
fun DashboardOptionsItem(
    icon: Int,
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole row, padding and grey background included,
    // responds to taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF6F6F6), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {
        Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(32.dp))
        HorizontalSpacer(15)
        Column {
            Text(text = title, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold), color = Color.Black)
            Text(text = subtitle, style = TextStyle(fontSize = 13.sp), color = Color.Gray)
        }
    }
}

/**
 * The log-out row; the caller's modifier carries the click.
 */
@Composable
fun LogOutItem(modifier: Modifier = Modifier) {
    // Unlike DashboardOptionsItem, this row has no clickable of its own. Passed a modifier without
    // one, it ignores taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF6F6F6), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Image(painter = painterResource(id = R.drawable.logout), contentDescription = null, modifier = Modifier.size(32.dp))
        HorizontalSpacer(15)
        Text(text = "Logout", style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold), color = Color.Red)
    }
}

/**
 * A dashed rounded border.
 */
fun Modifier.dashedBorder(
    color: Color,
    strokeWidth: Dp,
    cornerRadius: Dp = 0.dp,
    dashLength: Dp = 10.dp,
    gapLength: Dp = 10.dp
): Modifier = drawBehind {
    // dashPathEffect takes the drawn and skipped lengths in pixels. With the 10 dp defaults at
    // density 2, that is 20 px drawn and 20 px skipped, and phase 0 starts on a dash.
    val stroke = Stroke(
        width = strokeWidth.toPx(),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), 0f)
    )
    // The stroke is centred on the bounds' edge, so half its width lies outside the element and is
    // drawn behind the content.
    drawRoundRect(color = color, style = stroke, cornerRadius = CornerRadius(cornerRadius.toPx()))
}
