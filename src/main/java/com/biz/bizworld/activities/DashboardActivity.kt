/*
 * Shows the main dashboard screen: a search bar, an image carousel, and two tabbed lists of link
 * and card entries, filtered in memory by the typed query. All data comes from
 * DashboardViewModel's uiState flow, which the screen reloads on every resume. When the error text
 * reports a lost connection or a failed load, the screen swaps in data cached by the application
 * object. A "No Internet" error replaces the bar and lists with an offline panel whose Retry
 * reloads. A floating Scan button and the menu icon open other activities.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.biz.bizworld.BizWorldApp
import com.biz.bizworld.R
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZTV
import com.biz.bizworld.utils.ImageCarousel
import com.biz.bizworld.utils.showToast
import com.biz.bizworld.viewmodel.DashboardUiState
import com.biz.bizworld.viewmodel.DashboardViewModel

class DashboardActivity : ComponentActivity() {

    /**
     * Scoped to the activity by viewModels(), so the same view model and its loaded state survive
     * configuration changes while this activity lives.
     */
    private val viewModel: DashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BizWorldTheme {
                // Scaffold supplies the system-bar insets as paddingValues, which SetUpDashboard
                // applies to its root Box so content stays clear of the bars drawn edge to edge.
                Scaffold { paddingValues ->
                    SetUpDashboard(viewModel, paddingValues)
                }
            }
        }
    }

    @Composable
    fun SetUpDashboard(viewModel: DashboardViewModel, paddingValues: PaddingValues) {
        // collectAsState makes each new uiState emission recompose this function, so every read of
        // state.value below sees the latest lists, images, loading flag and error.
        val state = viewModel.uiState.collectAsState()
        val errorMessage = state.value.error

        // Keyed on the error text, so the block reruns whenever the error changes. Clearing it
        // sets the key to null, which relaunches the block, and the blank check then makes that
        // run do nothing.
        LaunchedEffect(errorMessage) {
            val message = state.value.error
            if (!message.isNullOrBlank()) {
                // Connection and load failures are matched by case-insensitive substrings of the
                // message. Any other error is only shown as a toast and then cleared.
                if (message.contains("No Internet", true) || message.contains("Could not load", true)) {

                    val cached = (applicationContext as BizWorldApp).loadCachedDashboard()

                    // The cache is used only if it holds at least one link or card. If both lists
                    // are empty, the error is left set. A "No Internet" message then keeps the
                    // offline panel on screen.
                    if (cached.bizLinks.isNotEmpty() || cached.bizCards.isNotEmpty()) {
                        viewModel.injectCachedData(cached.bizLinks, cached.bizCards, cached.images)
                        viewModel.clearError()
                    }
                } else {
                    showToast(this@DashboardActivity, message)
                    viewModel.clearError()
                }
            }
        }

        // Plain remember, not rememberSaveable, so the query is kept across recompositions but
        // reset to empty when the activity is recreated.
        var searchQuery by remember { mutableStateOf("") }

        // Recomputed only when the source list or the query changes. A blank query, including one
        // of only spaces, shows the full list unfiltered.
        val filteredBizLinks = remember(state.value.bizLinks, searchQuery) {
            if (searchQuery.isBlank()) state.value.bizLinks else state.value.bizLinks.filter {
                matchesBizLink(it, searchQuery)
            }
        }

        val filteredBizCards = remember(state.value.bizCards, searchQuery) {
            if (searchQuery.isBlank()) state.value.bizCards else state.value.bizCards.filter {
                matchesBizCard(it, searchQuery)
            }
        }

        // This flag decides between the offline panel and the normal content. Once cached data is
        // injected and the error cleared, it turns false, and the cached lists are shown instead.
        val isNoInternet = errorMessage?.contains("No Internet", true) == true

        val lifecycleOwner = LocalLifecycleOwner.current

        // Reload the dashboard every time the screen comes back to the foreground
        DisposableEffect(lifecycleOwner) {
            // Adding the observer while the lifecycle is already resumed replays ON_RESUME to it.
            // So fetchAllData also runs on first display, not only when returning from another
            // screen.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    viewModel.fetchAllData()
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removes the observer when the composition leaves or lifecycleOwner changes, so a
            // stale observer cannot trigger further fetches.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The Box lets the Scan button overlay the bottom of the column instead of taking a place
        // in its layout.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(colorResource(id = R.color.black)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (isNoInternet) {
                    OfflineStateView { viewModel.fetchAllData() }
                } else {
                    // The top bar only reports typed text upward; searchQuery in this function
                    // holds the value and drives the filtered lists.
                    DashboardTopBar(
                        currentQuery = searchQuery,
                        onSearchChange = { searchQuery = it }
                    )
                    Spacer(Modifier.height(16.dp))
                    DashboardContent(state.value, filteredBizLinks, filteredBizCards)
                }
            }

            // Drawn after the Column so it sits on top of the lists; the lists reserve 80dp of
            // bottom padding so their last rows can scroll above it.
            ScanFloatingButton(modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp))

        }
    }

    @Composable
    fun DashboardTopBar(currentQuery: String, onSearchChange: (String) -> Unit) {
        // Round background first, then inner padding, so the 12dp vertical padding sits inside the
        // coloured pill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.biz_primary),
                    shape = RoundedCornerShape(25.dp)
                )
                .padding(horizontal = 15.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(R.drawable.hamburger_icon),
                contentDescription = "Menu",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        val intent = Intent(
                            this@DashboardActivity,
                            DashboardOptionsActivity::class.java
                        )
                        startActivity(intent)
                    },
                colorFilter = ColorFilter.tint(colorResource(R.color.white))
            )

            Spacer(Modifier.width(12.dp))

            // weight(1f) lets the field take all width left between the two icons. The placeholder
            // is drawn only while the query is empty and sits under the real text field in the
            // decoration box.
            BasicTextField(
                value = currentQuery,
                onValueChange = onSearchChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                ),
                singleLine = true,
                cursorBrush = SolidColor(Color.White),
                decorationBox = { innerTextField ->
                    if (currentQuery.isEmpty()) {
                        Text(
                            text = "Search for contacts and more",
                            color = Color.LightGray,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                    innerTextField()
                }
            )

            // Purely decorative. It has no click handler, because filtering already happens on
            // every keystroke.
            Image(
                painterResource(R.drawable.search_icon),
                contentDescription = "Search",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.white))
            )
        }
    }

    @Composable
    fun OfflineStateView(onRetry: () -> Unit) {
        // The 80dp bottom padding lifts the centred content above the floating Scan button that
        // overlays this area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.wifi_off),
                contentDescription = "No Internet",
                modifier = Modifier
                    .size(100.dp)
                    .background(
                        Color.DarkGray.copy(alpha = 0.3f),
                        CircleShape
                    )
                    .padding(20.dp)
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = "No Internet Connection",
                color = Color.White,
                style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = "You are currently offline. You can still\nscan business cards to save them locally.",
                color = Color.Gray,
                textAlign = TextAlign.Center,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
                modifier = Modifier.padding(horizontal = 32.dp)
            )

            Spacer(Modifier.height(32.dp))

            // RoundedCornerShape(50) is a percentage, giving fully rounded ends for any button
            // height.
            Button(
                onClick = onRetry,
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.biz_primary),
                    contentColor = Color.White
                )
            ) {
                Text("Retry", style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal))
            }
        }
    }

    /**
     * Declared on ColumnScope so its children can use weight(1f) to take the height left in the
     * parent Column below the top bar.
     */
    @Composable
    fun ColumnScope.DashboardContent(
        uiState: DashboardUiState,
        filteredLinks: List<BizObject.BizLinkData>,
        filteredCards: List<BizObject.BizCardData>
    ) {
        // "left" selects the link list and "right" the card list. Like the query, the choice is
        // lost on activity recreation because it uses plain remember.
        var selectedTab by remember { mutableStateOf("left") }
        // Base address handed to ImageCarousel together with the image entries from uiState.
        val baseImageUrl = "https://app.cardhub.example//"

        // While loading, only a 200dp spinner is drawn; the early return also hides the carousel,
        // tabs and lists until loading ends.
        if (uiState.isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = colorResource(R.color.white))
            }
            return
        }

        // The error text is shown only when there are no images to display, so a carousel hides
        // any error message.
        if (uiState.images.isNotEmpty())
        {
            ImageCarousel(
                imageUrls = uiState.images,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .padding(vertical = 20.dp),
                baseUrl = baseImageUrl
            )
        }
        else if (uiState.error != null && !uiState.error.contains("No Internet")) {
            // Reached only for errors that do not mention "No Internet", with that check being
            // case-sensitive here, unlike the offline flag above.
            Text(text = "Error: ${uiState.error}", color = Color.Red)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TabButton(
                text = "Biz Link",
                selected = selectedTab == "left",
                onClick = { selectedTab = "left" },
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(10.dp))
            TabButton(
                text = "Biz Card",
                selected = selectedTab == "right",
                onClick = { selectedTab = "right" },
                modifier = Modifier.weight(1f)
            )
        }

        // Each branch shows the filtered list for its tab, or an empty message when filtering or
        // loading left nothing, for example a query that matches no entry.
        if (selectedTab == "left") {
            if (filteredLinks.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items are addressed by index into the filtered list, so positions shift
                    // whenever the query narrows or widens the list.
                    items(filteredLinks.size) { index ->
                        BizLinkItem(
                            filteredLinks,
                            this@DashboardActivity,
                            index
                        )
                    }
                }
            } else {
                EmptyListMessage("No Biz Links Found")
            }
        } else {
            if (filteredCards.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(filteredCards.size) { index ->
                        BizCardItem(
                            filteredCards,
                            this@DashboardActivity,
                            index
                        )
                    }
                }
            } else {
                EmptyListMessage("No Biz Cards Found")
            }
        }
    }

    @Composable
    fun ScanFloatingButton(modifier: Modifier = Modifier) {
        // The order of modifiers matters: the white pill is drawn first, then the padding shrinks
        // the clickable area to the content inside it, and the shadow applies only to that inner
        // area.
        Row(
            modifier = modifier
                .background(Color.White, shape = RoundedCornerShape(30.dp))
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .clickable {
                    val intent = Intent(this@DashboardActivity, ScanActivity::class.java)
                    startActivity(intent)
                }
                .shadow(8.dp, RoundedCornerShape(30.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.qr),
                contentDescription = null,
                modifier = Modifier.size(22.dp)
            )

            Spacer(Modifier.width(10.dp))

            Text(
                text = "Scan",
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }

    @Composable
    fun TabButton(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
        // Selected and unselected tabs swap the primary colour and white between background and
        // text.
        val bgColor = if (selected) Color.White else colorResource(R.color.biz_primary)
        val txtColor = if (selected) colorResource(R.color.biz_primary) else Color.White
        Box(
            modifier = modifier
                .background(bgColor, shape = RoundedCornerShape(12.dp))
                .clickable { onClick() }
                .padding(vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = txtColor,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
            )
        }
    }

    /**
     * Returns true if the query appears, ignoring case, in any non-null text field or any category
     * name. For example, "ann" matches a fullName of "Joanna".
     */
    private fun matchesBizLink(data: BizObject.BizLinkData, query: String): Boolean {
        // listOfNotNull drops absent fields, so a null jobTitle or phone is skipped rather than
        // breaking the search.
        val searchStrings: List<String> = listOfNotNull(
            data.fullName,
            data.jobTitle,
            data.companyName,
            data.primaryPhone,
            data.personalId
        )

        if (searchStrings.any { rawString ->
                rawString.contains(query, ignoreCase = true)
            }) {
            return true
        }

        // A null categories list makes the safe call yield null, and comparing it with true turns
        // that into no match instead of an error.
        if (data.categories?.any { categoryName ->
                categoryName.contains(
                    query,
                    ignoreCase = true
                )
            } == true) {
            return true
        }

        return false
    }

    /**
     * Works like matchesBizLink, but also searches companyId and reads category names from the
     * nested servicesProducts object.
     */
    private fun matchesBizCard(data: BizObject.BizCardData, query: String): Boolean {
        val searchStrings = listOfNotNull(
            data.fullName,
            data.jobTitle,
            data.companyName,
            data.primaryPhone,
            data.personalId,
            data.companyId
        )

        if (searchStrings.any { it.contains(query, ignoreCase = true) }) {
            return true
        }

        // Either servicesProducts or its categories may be null. In that case the let block is
        // skipped and the method falls through to false.
        data.servicesProducts?.categories?.let { categories ->
            if (categories.any { it.contains(query, ignoreCase = true) }) {
                return true
            }
        }

        return false
    }

    @Composable
    fun ColumnScope.EmptyListMessage(message: String) {
        // fillMaxSize together with weight(1f) makes the message fill the space left under the
        // tabs, so the text is centred in that area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            BZTV(
                text = message,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Italic
                ),
                color = Color.Gray
            )
        }
    }


}
