/*
 * Shows a profile screen for the id passed in the launching intent. A load is started once from
 * composition and fills a shared state holder; until that holder is non-null only a spinner is
 * drawn. After that, a top bar with a back arrow and a scrollable list of sections are built from
 * the loaded info. Fixed sections come first, then the list-backed sections (services,
 * headquarters, contact, leadership, files), each added only when its list is non-empty. The
 * helper composables below hide any row whose value is null or blank, so sparse profiles collapse
 * instead of showing empty labels.
 */
package com.biz.bizworld.activities

import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.biz.bizworld.R
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.data.model.LoginSignUpModel
import com.biz.bizworld.data.model.PersonalAndCompanyDetailsObject
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.HorizontalSpacer
import com.biz.bizworld.utils.VerticalSpacer

/**
 * Hosts the composable profile screen, and the back arrow in its top bar finishes this activity.
 */
class BizCardDetailActivity : ComponentActivity() {
    private var response: LoginSignUpModel.BaseResponse<CompanyModel.CompanyObject>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing "personalId" extra becomes an empty string, which is still handed to the load
        // unchanged.
        val personalId = intent.getStringExtra("personalId") ?: ""
        setContent { BizWorldTheme { CompanyProfileScreen(personalId) } }
    }

    @Composable
    fun CompanyProfileScreen(personalId: String) {
        // Null means still loading. As soon as the load writes a non-null response here, the whole
        // screen recomposes from spinner to content.
        val state = remember { mutableStateOf<LoginSignUpModel.BaseResponse<PersonalAndCompanyDetailsObject.ApiData>?>(null) }
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Keyed on Unit, so the load starts once when the screen enters composition. It is not
        // restarted by the recomposition that its own state write causes.
        LaunchedEffect(Unit) { launchCompanyProfileLoad(scope, context, personalId, state) }
        // If the load never stores a value, the spinner stays up indefinitely.
        if (state.value == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = colorResource(R.color.biz_primary)) }
        } else {
            // This can still be null after loading when the response has no data or no info. The
            // fixed items then receive null, and every list-backed section below is skipped.
            val company = state.value?.data?.info
            Scaffold(topBar = {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.biz_primary))
                        .statusBarsPadding()
                        .padding(horizontal = 15.dp, vertical = 15.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.back),
                        contentDescription = "Back",
                        modifier = Modifier.size(24.dp).clickable { finish() },
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                    // weight(1f) gives the title all the width left after the 24dp back icon, so
                    // the centered text sits in that remaining space rather than in the full bar.
                    Text("Your profile", modifier = Modifier.padding(horizontal = 15.dp).weight(1f).align(Alignment.CenterVertically), color = Color.White, style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold), textAlign = TextAlign.Center)
                }
            }) { padding ->
                LazyColumn(Modifier.fillMaxSize().background(Color.White).padding(padding)) {
                    // The four leading items are always added. Each one receives the possibly-null
                    // company and decides for itself what to draw.
                    item { CompanyImageItem(this@BizCardDetailActivity, company) }
                    item { HeaderItem(company, this@BizCardDetailActivity) }
                    item { with(CompanyInfoItem(company, this@BizCardDetailActivity)) { invoke() } }
                    item { ContactCard(company?.personalInfo, company?.socialMedia) }

                    val services = company?.servicesProducts
                    // isNullOrEmpty smart-casts services to a non-null list, so its size and
                    // indexing below need no further null checks.
                    if (!services.isNullOrEmpty()) {
                        item { with(ServicesProductsHeaderItem(this@BizCardDetailActivity)) { invoke() } }
                        // One lazy item per service is created, and each lambda indexes back into
                        // the same list captured here.
                        items(services.size) { index ->
                            ServiceItem(services[index])
                        }
                    }

                    val hq = company?.headquarters
                    if (!hq.isNullOrEmpty()) {
                        item { with(HeadquartersHeaderItem(this@BizCardDetailActivity)) { invoke() } }
                        // company!! holds here because hq could only be non-null if company was
                        // non-null. The item receives the company and an index rather than the
                        // list element.
                        items(hq.size) { index ->
                            HeadquarterItem(company!!, this@BizCardDetailActivity, index)
                        }
                    }

                    val contact = company?.contact
                    if (!contact.isNullOrEmpty()) {
                        item { ContactSectionHeader(this@BizCardDetailActivity) }
                        // The same pattern as headquarters applies: a non-empty contact list
                        // implies a non-null company. Each row is located by its index into that
                        // list.
                        items(contact.size) { index ->
                            ContactItem(this@BizCardDetailActivity, company!!, index)
                        }
                    }

                    val leadership = company?.leadership
                    if (!leadership.isNullOrEmpty()) {
                        item { LeadershipHeaderItem(this@BizCardDetailActivity) }
                        // This follows the same rule as the sections above: the non-null assertion
                        // is backed by the non-empty leadership list taken from the same company.
                        items(leadership.size) { index ->
                            LeadershipItem(company!!, this@BizCardDetailActivity, index)
                        }
                    }

                    val files = company?.companyfile
                    if (!files.isNullOrEmpty()) {
                        // All files go into one lazy item that receives the whole company, unlike
                        // the per-element items used above.
                        item { DocumentsSection(company!!, this@BizCardDetailActivity) }
                    }

                    // A trailing 20 gap keeps the last section clear of the bottom edge.
                    item { VerticalSpacer(20) }
                }
            }
        }
    }

    @Composable
    fun FileItem(file: PersonalAndCompanyDetailsObject.Companyfile) {
        // The fallback name is used both for display and for the image-extension check below.
        val name = file.name ?: "Unknown"
        val path = file.path
        // A null or blank path yields an empty url, which turns the card's click into a no-op.
        // Otherwise the stored path is appended to a fixed base.
        val url = if (!path.isNullOrBlank()) "https://app.example//$path" else ""
        // The match is case-insensitive on the name, not the path. For example, "Logo.PNG" counts
        // as an image, while "report.pdf" and a name of "Unknown" do not.
        val isImage = name.endsWith(".jpg", true) || name.endsWith(".jpeg", true) || name.endsWith(".png", true)
        // Tapping the card fires ACTION_VIEW with the url, letting the system choose an app to
        // open it.
        Card(
            modifier = Modifier.width(140.dp).height(160.dp).clickable { if (url.isNotEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5)),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            FileItemContent(isImage, url, name)
        }
    }

    @Composable
    fun HeaderSection(info: PersonalAndCompanyDetailsObject.PersonalInfo?, companyInfo: CompanyModel.CompanyInfo?) {
        // Content is centered only when the launching intent's "from" extra equals "bizlink"; any
        // other or missing value left-aligns it.
        Column(Modifier.fillMaxWidth().background(Color.Black).padding(16.dp), horizontalAlignment = if (intent.getStringExtra("from") == "bizlink") Alignment.CenterHorizontally else Alignment.Start, verticalArrangement = Arrangement.Top) {
            info?.fullName?.let { Text(it, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
            // The spacer sits inside let, so the 5 gap appears only when the designation line
            // itself is shown.
            info?.jobTitle?.let { VerticalSpacer(5); Text("Designation : $it", color = Color.White, fontSize = 14.sp) }
            companyInfo?.companyName?.let { VerticalSpacer(5); Text("Company Name: $it", color = Color.White, fontSize = 14.sp) }
        }
    }

    @Composable
    fun ContactCard(personal: PersonalAndCompanyDetailsObject.PersonalInfo?, social: CompanyModel.SocialMedia?) {
        // Nothing is drawn when the person is null. The card is also hidden when neither the work
        // email nor the primary phone has text, even if alternate phones or a personal email
        // exist.
        if (personal == null) return
        if (personal.workEmail.isNullOrBlank() && personal.primaryPhone.isNullOrBlank()) return
        Card(modifier = Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)) {
            Column(Modifier.padding(16.dp)) {
                personal.primaryPhone?.let { ContactRow(Icons.Filled.Phone, "Primary Phone", it) }
                // Nulls are dropped before joining, so ["111", null, "222"] shows "111, 222". A
                // list holding only nulls joins to "", which ContactRow then hides.
                personal.alternatePhones?.let { if (it.isNotEmpty()) ContactRow(Icons.Filled.Phone, "Alternate Phone", it.filterNotNull().joinToString(", ")) }
                personal.workEmail?.let { ContactRow(Icons.Filled.Email, "Work Email", it) }
                // Unlike the rows above, this value is passed straight through, relying on
                // ContactRow to hide it when null or blank.
                ContactRow(Icons.Filled.Email, "Personal Email", personal.personalEmail)
                VerticalSpacer(16)
                // The social block is added only for non-null social data. Each InfoRow hides its
                // own blank link, so all-blank links leave an empty column after the spacer.
                social?.let {
                    Column(Modifier.padding(horizontal = 16.dp)) {
                        InfoRow("LinkedIn", it.linkedin)
                        InfoRow("Twitter", it.twitter)
                        InfoRow("Facebook", it.facebook)
                        InfoRow("Youtube", it.youtube)
                        InfoRow("Github", it.github)
                        InfoRow("Other", it.other)
                    }
                }
            }
        }
    }

    @Composable
    fun ContactRow(icon: ImageVector, label: String, value: String?) {
        // The early return means callers can pass optional fields directly and get no row, spacing
        // or icon when the value is null or blank.
        if (value.isNullOrBlank()) return
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // A 40dp tinted circle holds a 20dp icon. SocialIcon below draws this same badge on
            // its own.
            Box(Modifier.size(40.dp).background(Color(0xFFF3E5F5), CircleShape), contentAlignment = Alignment.Center) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colorResource(R.color.biz_primary))
            }
            HorizontalSpacer(16)
            Column(Modifier, horizontalAlignment = Alignment.Start) {
                Text("$label:", color = colorResource(R.color.biz_primary), fontSize = 12.sp)
                // After the blank check above, value is smart-cast to a non-null String.
                Text(value, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }
    }

    @Composable
    fun SocialIcon(icon: ImageVector) {
        // This is the same circle-and-icon badge as in ContactRow, but without a label or value.
        Box(Modifier.size(40.dp).background(Color(0xFFF3E5F5), CircleShape), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = colorResource(R.color.biz_primary))
        }
    }

    @Composable
    fun SectionHeader(title: String) {
        // The top padding is larger than the bottom, so the title sits closer to the content it
        // introduces.
        Text(title, modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp).fillMaxWidth(), color = colorResource(R.color.biz_primary), fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }

    @Composable
    fun ServiceItem(service: CompanyModel.ServicesProduct) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp), horizontalAlignment = Alignment.Start) {
            InfoRow("Name", service.name)
            InfoRow("Type", service.type)
            InfoRow("Description", service.description)
            // takeIf turns an empty list into null, so no row is added. Otherwise the elements are
            // joined with ", ", for example ["A", "B"] shows "A, B".
            service.categories?.takeIf { it.isNotEmpty() }?.let {
                InfoRow("Categories", it.joinToString(", "))
            }

            service.targetMarket?.takeIf { it.isNotEmpty() }?.let {
                InfoRow("Target Market", it.joinToString(", "))
            }
            // The divider closes every service entry, even one whose fields were all blank and so
            // drew no rows.
            HorizontalDivider(modifier = Modifier.padding(top = 8.dp), color = Color.LightGray)
        }
    }

    @Composable
    fun InfoRow(label: String, value: String?) {
        // Whitespace-only text such as "  " counts as blank, so the label is hidden along with the
        // value.
        if (!value.isNullOrBlank()) {
            Row(Modifier.padding(vertical = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text("$label: ", color = colorResource(R.color.biz_primary), fontSize = 14.sp, fontWeight = FontWeight.Normal)
                Text(value, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }
    }
}
