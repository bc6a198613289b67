/*
 * Shows one scrolling form for creating or editing a company profile, then sends the result to a
 * save or an update request. onCreate reads an optional company object and an isFromCreateProfile
 * flag from the launching intent and passes both to AddCompanyScreen. The screen keeps the whole
 * company in one remembered state object. Fixed sections receive that state directly.
 * ManagedListSection renders each repeatable list and writes back a new copy of the company with
 * the changed list. When the intent carries neither the flag nor a company, the form first waits
 * on fetchCompanyData behind a loader, and the bottom button checks two required names before
 * calling saveCompany or updateCompanyData.
 */
package com.biz.bizworld.activities

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.biz.bizworld.R
import com.biz.bizworld.data.model.CompanyModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.launchApi
import com.biz.bizworld.utils.SectionContainer
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.showToast

class AddCompanyActivity : ComponentActivity() {
    /**
     * Lazy, so applicationContext is read on first use, after the activity has been attached to
     * its context; an eager property initializer would run before that point.
     */
    internal val prefsManager by lazy { PreferenceManager.getInstance(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // API 33 added a typed getParcelableExtra overload; older levels use the untyped call with
        // a safe cast, so a missing extra or an object of another type gives null rather than an
        // exception.
        val receivedCompanyData = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("companyData", CompanyModel.CompanyObject::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("companyData") as? CompanyModel.CompanyObject
        }
        // Logs the received object, or null, at debug level through string interpolation.
        Log.d("AddCompanyActivity", "Received Company Data: $receivedCompanyData")
        // A missing extra defaults to false, which together with a null company is what turns on
        // the initial fetch in AddCompanyScreen.
        val isFromProfile = intent.getBooleanExtra("isFromCreateProfile", false)
        setContent {
            BizWorldTheme {
                // The Scaffold's inner padding is passed on so the form's Column keeps clear of
                // the system bars, which enableEdgeToEdge lets content draw under.
                Scaffold { paddingValues ->
                    AddCompanyScreen(paddingValues, receivedCompanyData,isFromProfile,{
                        // The header's back arrow closes the activity without sending anything, so
                        // edits held in the form state are dropped.
                        finish()
                    })
                }
            }
        }
    }

    /**
     * Builds the form UI and owns its state. A fetch is needed only when the intent brought no
     * company and did not come from profile creation. Otherwise the form starts from the received
     * company, or from createEmptyCompany when there is none. The loader flags are kept as
     * MutableState objects, not only delegated vars, so fetchCompanyData can change them from
     * outside this function. Every field and list edit replaces companyDetailsObject.value, which
     * recomposes the sections that read it.
     */
    @Composable
    fun AddCompanyScreen(
        paddingValues: PaddingValues,
        receivedCompanyData: CompanyModel.CompanyObject?,
        isFromProfile: Boolean,
        onBack: () -> Unit
    ) {
        // Recomputed from the parameters on every recomposition, but only its first value seeds
        // showLoader, and it matters only inside the one-shot effect below. For example,
        // isFromProfile=false with a null company gives true; a true flag or a present company
        // gives false.
        val isLoaderShowing = isFromProfile == false && receivedCompanyData == null
        var showLoader by remember { mutableStateOf(isLoaderShowing) }
        // isLoadingState and the isLoading delegate below are the same state: the delegate serves
        // local reads and writes, and the object is what gets handed to fetchCompanyData.
        val isLoadingState = remember { mutableStateOf(false) }
        var isLoading by isLoadingState
        // Set by fetchCompanyData once its attempt has ended, whatever the outcome.
        val isDataFetched = remember { mutableStateOf(false) }
        // State to hold the entire company object.
        // Initialize with the received data, or a new empty object if it's for a new company.
        val companyDetailsObject = remember {
            // remember has no key, so this object is kept for the life of the composition and
            // later recompositions never reset the form back to receivedCompanyData.
            mutableStateOf(
                receivedCompanyData ?: createEmptyCompany()
            )
        }

        val scrollState = rememberScrollState()

        // Keyed on Unit, so it runs once when the screen enters composition. It turns isLoading
        // on, suspends until fetchCompanyData returns, and then hides the loader and shows the
        // form whether or not the fetch succeeded. When no fetch is needed nothing changes, and
        // the form is visible from the first frame.
        LaunchedEffect(Unit) {
            if (isLoaderShowing) {
                isLoading = true
                // Fills the form from getCompanyDetails; on failure the empty company stays.
                fetchCompanyData(isLoaderShowing, companyDetailsObject, isDataFetched, isLoadingState)
                // Hiding the loader only after the suspend call returns keeps the form off screen
                // until companyDetailsObject holds whatever the fetch produced.
                showLoader = false
                isLoading = false
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF2F2F2)),
            contentAlignment = Alignment.TopStart
        ) {
            // While showLoader is true the whole form stays out of composition, so no field can
            // read or write the company before the fetch attempt ends.
            if (!showLoader) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(Color(0xFFF2F2F2))
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(colorResource(R.color.biz_primary))
                            .padding(horizontal = 15.dp, vertical = 15.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(R.drawable.back),
                            contentDescription = "Back",
                            modifier = Modifier.size(24.dp).clickable{onBack()},
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        // The title follows whether a company was passed in, while the button
                        // below follows the isFromCreateProfile extra. With neither present, the
                        // title reads "Add Company" and the button reads "Update".
                        Text(
                            text = if (receivedCompanyData == null) "Add Company" else "Edit Company",
                            modifier = Modifier.padding(start = 15.dp),
                            color = Color.White,
                            style = TextStyle(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }

                    // --- All Sections ---
                    SectionContainer("Company Information") {
                        CompanyInfoFields(companyDetailsObject)
                    }
                    SectionContainer("Social Media") {
                        // A new section object is built around the same state on each
                        // recomposition, and SocialMediaFields runs with it as receiver, so its
                        // edits land in companyDetailsObject. Business Overview below follows the
                        // same pattern.
                        with(SocialMediaSection(companyDetailsObject)) { SocialMediaFields() }
                    }
                    SectionContainer("Business Overview") {
                        with(BusinessDetailsSection(companyDetailsObject)) { BusinessDetailsFields() }
                    }

                    // Repeatable list sections
                    ManagedListSection(
                        title = "Registration IDs",
                        listData = companyDetailsObject.value.registrationIds,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(registrationIds =  it) },
                        createNewItem = { CompanyModel.RegistrationIds("", "", "", "","") },
                        itemContent = { index, item, onItemChange -> registrationIdsItem(index, item, onItemChange) }
                    )

                    // The recognition item content reports a nullable item; the ?.let drops a null
                    // instead of writing it into the list. Careers and Miscellaneous do the same.
                    ManagedListSection(
                        title = "Recognition & Awards ",
                        listData = companyDetailsObject.value.recognitionAwards,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(recognitionAwards =  it) },
                        createNewItem = { CompanyModel.RecognitionAwards("", "", "", "") },
                        itemContent = { index, item, onItemChange -> RecognitionAwardFieldsContent(index, item) { it?.let(onItemChange) } }
                    )
                    // New entries here and in the sections that follow start with zero in their
                    // numeric fields and empty strings or empty lists elsewhere, so pressing Add
                    // never inserts a null element.
                    ManagedListSection(
                        title = "Headquarters",
                        listData = companyDetailsObject.value.headquarters,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(headquarters =  it) },
                        createNewItem = { CompanyModel.Headquarter(0L, 0L, "", "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> HeadquarterFieldsContent(index, item, onItemChange) }
                    )
                    ManagedListSection(
                        title = "Contact Details",
                        listData = companyDetailsObject.value.contact,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(contact =  it) },
                        createNewItem = { CompanyModel.Contact(0L, 0L, "", "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> ContactSectionLambda(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Leadership (Founders/Directors)",
                        listData = companyDetailsObject.value.leadership,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(leadership =  it) },
                        createNewItem = { CompanyModel.Leadership(0L, 0L, "", "", "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> LeadershipSectionLambda(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Team Structure",
                        listData = companyDetailsObject.value.team,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(team =  it) },
                        createNewItem = { CompanyModel.Team(0L, 0L, "", emptyList(), "", "") },
                        itemContent = { index, item, onItemChange -> TeamSectionLambda(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Services & Products",
                        listData = companyDetailsObject.value.servicesProducts,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(servicesProducts =  it) },
                        createNewItem = {
                            CompanyModel.ServicesProduct(
                                0L, 0L, "", "", "", emptyList(), emptyList(), emptyList(), "", ""
                            )
                        },
                        itemContent = { index, item, onItemChange -> ServicesProductItem(index, item, onItemChange) }
                    )
                    ManagedListSection(
                        title = "Technology Stack",
                        listData = companyDetailsObject.value.technologyStack,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(technologyStack =  it) },
                        createNewItem = {
                            CompanyModel.TechnologyStack(
                                0L, 0L, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), "", ""
                            )
                        },
                        itemContent = { index, item, onItemChange -> TechnologyStackItem(index, item, onItemChange) }
                    )
                    ManagedListSection(
                        title = "Clients & Partners",
                        listData = companyDetailsObject.value.clientsPartners,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(clientsPartners =  it) },
                        createNewItem = {
                            CompanyModel.ClientsPartner(0L, 0L, emptyList(), emptyList(), emptyList(), "", "")
                        },
                        itemContent = { index, item, onItemChange -> ClientsPartnerItem(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Financials",
                        listData = companyDetailsObject.value.financials,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(financials =  it) },
                        createNewItem = { CompanyModel.Financial(0L, 0L, "", emptyList(), "", "") },
                        itemContent = { index, item, onItemChange -> FinancialFieldsContent(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Compliance & Certifications",
                        listData = companyDetailsObject.value.complianceCertifications,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(complianceCertifications = it) },
                        createNewItem = { CompanyModel.ComplianceCertification(0L, 0L, "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> ComplianceFieldsContent(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Additional Locations",
                        listData = companyDetailsObject.value.locations,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(locations =  it) },
                        createNewItem = { CompanyModel.Location(0L, 0L, "", "", "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> LocationFieldsContent(index, item, onItemChange) }
                    )
                    ManagedListSection(
                        title = "Press & News",
                        listData = companyDetailsObject.value.pressNews,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(pressNews =  it) },
                        createNewItem = { CompanyModel.News(0L, 0L, "", "", "", "", "", "") },
                        itemContent = { index, item, onItemChange -> NewsFieldsContent(index, item, onItemChange) }
                    )

                    ManagedListSection(
                        title = "Careers",
                        listData = companyDetailsObject.value.careers,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(careers =  it) },
                        createNewItem = { CompanyModel.Career(0L, 0L, false, "", emptyList(), "", "") },
                        itemContent = { index, item, onItemChange -> CareerFieldsContent(index, item) { it?.let(onItemChange) } }
                    )

                    ManagedListSection(
                        title = "Miscellaneous",
                        listData = companyDetailsObject.value.miscellaneous,
                        onListChange = { companyDetailsObject.value = companyDetailsObject.value.copy(miscellaneous =  it) },
                        createNewItem = {
                            CompanyModel.Miscellaneous(0L, 0L, emptyList(), emptyList(), emptyList(), "")
                        },
                        itemContent = { index, item, onItemChange -> MiscellaneousFieldsContent(index, item) { it?.let(onItemChange) } }
                    )


                    Spacer(Modifier.height(30.dp))

                    // Save/Update Button
                    BZButton(
                        text = if (intent.getBooleanExtra("isFromCreateProfile", false)) "Save" else "Update",
                        onClick = {
                            if(companyDetailsObject.value.companyInfo?.companyName.isNullOrEmpty())
                             {
                                 // The checks run in order and stop at the first failure. A null
                                 // companyInfo or an empty company name shows this toast before
                                 // the legal name is looked at, and nothing is sent. isNullOrEmpty
                                 // lets a name made only of spaces through.
                                 showToast(this@AddCompanyActivity,"Please Enter Company Name")
                             }else if(companyDetailsObject.value.companyInfo?.legalName.isNullOrEmpty()) {
                                 showToast(this@AddCompanyActivity,"Please Enter Legal Name")
                             }else {
                                // Reads the intent extra again, which holds the same value as
                                // isFromProfile. True sends a save; otherwise the current object
                                // goes out as an update.
                                if (intent.getBooleanExtra("isFromCreateProfile", false)) saveCompany(companyDetailsObject.value)
                                else  updateCompanyData(companyDetailsObject.value)
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(20.dp).height(50.dp),
                        textColor = Color.White,
                        backgroundColor = colorResource(R.color.biz_primary)
                    )
                    Spacer(Modifier.height(50.dp))
                }
            }

            // Full-screen loader logic
            if (showLoader && isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.White),
                    contentAlignment = Alignment.Center
                ) {

                    CircularProgressIndicator(
                        color = colorResource(R.color.biz_primary)
                    )
                }
            }
        }
    }

    /**
     * Passes saveCompanyRequest as the apiRequest to launchApi, called on lifecycleScope with the
     * activity itself as the first argument. The request receives the company object exactly as it
     * stood when the button was clicked.
     */
    private fun saveCompany(data: CompanyModel.CompanyObject) {
        lifecycleScope.launchApi(
            this,
            apiRequest = suspend {
                saveCompanyRequest(data)
            }
        )
    }

    /**
     * Same pattern as saveCompany, but the suspend block runs updateCompanyDataRequest with the
     * object as it stood when the button was clicked.
     */
    private fun updateCompanyData(data: CompanyModel.CompanyObject) {
        lifecycleScope.launchApi(
            this,
            apiRequest = suspend {
                updateCompanyDataRequest(data)
            }
        )
    }

    /**
     * Builds the blank company used when nothing was received. The arguments are positional, so
     * their order must follow the CompanyObject constructor exactly. companyInfo is a non-null
     * object filled with zero and empty strings, so the info fields have values to edit from the
     * start.
     */
    fun createEmptyCompany(): CompanyModel.CompanyObject {
        return CompanyModel.CompanyObject(
            null,
            CompanyModel.CompanyInfo(0L, "", "", "", "", "", "", "", "", ""),
            "",
            "",
            null,
            null,
            emptyList(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            emptyList(),
            emptyList(),
            emptyList(),
            null,
            emptyList(),
            null,
            emptyList()
        )
    }
    /**
     * Generic editor for one list property of the company. It never mutates listData. Each edit,
     * removal or addition copies the current list, treating null as empty, changes the copy, and
     * passes it to onListChange, which on this screen stores a new company object and triggers
     * recomposition. Items are identified only by their position in the list.
     */
    @Composable
    fun <T> ManagedListSection(
        title: String,
        listData: List<T>?,
        onListChange: (List<T>) -> Unit,
        createNewItem: () -> T,
        itemContent: @Composable (index: Int, item: T, onItemChange: (T) -> Unit) -> Unit
    ) {
        SectionContainer(title) {
            // The Add button below appends createNewItem() to a copy, so a null list becomes a
            // one-item list. Its label is "Add " followed by the title, for example "Add Careers".
            Column {
                // Items are emitted by plain forEachIndexed with no key. Removing index 1 from
                // [A,B,C] gives [A,C], and C is then drawn in the slot B used, now with index 1;
                // anything remembered inside an item composable stays with the slot rather than
                // the item.
                listData.orEmpty().forEachIndexed { index, item ->
                    Column(modifier = Modifier.padding(vertical = 8.dp)) {
                        // Display the Composable for the item
                        itemContent(
                            index,
                            item,
                            // Handle updates for the item at this specific index
                            { updatedItem ->
                                val mutableList = listData.orEmpty().toMutableList()
                                // Replaces by position: with items [A,B,C], an edit reported by
                                // the item at index 1 yields [A,B',C]. Each callback captures the
                                // listData of the composition that created it.
                                mutableList[index] = updatedItem
                                // onListChange receives a fresh list instance, so the copied
                                // company holds a new list reference and the state write is seen
                                // as a change.
                                onListChange(mutableList)
                            }
                        )

                        // Add a delete button next to each item
                        BZButton(
                            text = "Remove Item",
                            backgroundColor = Color.Red,
                            textColor = Color.White,
                            onClick = {
                                val mutableList = listData.orEmpty().toMutableList()
                                mutableList.removeAt(index)
                                onListChange(mutableList)
                            }
                        )
                    }
                    // A divider follows every item, including the last one, so the Add button
                    // always sits below a divider when the list is not empty.
                    HorizontalDivider(modifier = Modifier.padding(top = 8.dp))
                }

                // Add button
                BZButton(
                    text = "Add $title",
                    backgroundColor = colorResource(R.color.biz_primary),
                    textColor = Color.White,
                    onClick = {
                        val mutableList = listData.orEmpty().toMutableList()
                        mutableList.add(createNewItem()) // Add a new blank item
                        onListChange(mutableList)
                    }
                )
            }
        }
    }
}
