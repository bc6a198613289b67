/*
 * Shows and saves the user's profile form. onCreate reads the optional ProfileData extra and hands
 * it to EditProfileScreenContent. The form keeps the whole profile in one state holder and
 * replaces it with a copy on every edit. A picked gallery image goes to processGalleryImage on the
 * IO dispatcher together with that same holder. Save runs createProfileAndContinue or
 * editProfileAndContinue inside launchApi, and both get the holder, so they see the latest edits.
 */
package com.biz.bizworld.activities

import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.biz.bizworld.R
import com.biz.bizworld.data.model.ProfileModel
import com.biz.bizworld.ui.theme.BizWorldTheme
import com.biz.bizworld.utils.BZButton
import com.biz.bizworld.utils.EditProfileItem
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.launchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The profile form. Opened with "isFromCreateProfile" (an empty form, saved with createProfile),
 * with "isAfterScanningCard" and "userData" (the profile read off a card, saved with editProfile and
 * followed by the company), or with "userData" alone (edit from the options screen).
 */
class EditProfileActivity : ComponentActivity() {
    /**
     * Lazy, so the PreferenceManager is fetched on first use, after the activity has its
     * application context, not while the activity object is being constructed.
     */
    internal val prefsManager by lazy { PreferenceManager.getInstance(applicationContext) }

    // "NEW" once a gallery picture has replaced the stored one (see processGalleryImage).
    internal val imageStatus = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // API 33 and up use the typed overload. Older versions use the deprecated untyped one, and
        // as? turns any other Parcelable into null instead of throwing.
        val receivedProfileData = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("userData", ProfileModel.ProfileData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("userData") as? ProfileModel.ProfileData
        }
        setContent {
            BizWorldTheme {
                // EditProfileScreenContent(...) returns something invokable, and the trailing ()
                // calls it so its content is emitted here.
                EditProfileScreenContent(this, receivedProfileData)()
            }
        }
    }

    @Composable
    fun ShowEditProfile(innerPadding: PaddingValues, receivedProfileData: ProfileModel.ProfileData?) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // Read straight from the intent on each recomposition. It picks both the title and which
        // save call runs.
        val isFromCreateProfile = intent.getBooleanExtra("isFromCreateProfile", false)
        // Remembered without a key, so a later receivedProfileData value is not picked up. A
        // missing extra starts from emptyProfile(), so the holder begins non-null for the !!
        // below.
        val profileDataState = remember {
            mutableStateOf<ProfileModel.ProfileData?>(receivedProfileData ?: emptyProfile())
        }
        // The phone field keeps its own text state. Each edit writes both this text and
        // primaryPhone.
        val phoneText = remember { mutableStateOf("") }
        // orEmpty() passes an empty string when the profile or its phone is null. Keyed on
        // receivedProfileData, so this runs when the screen enters composition.
        LaunchedEffect(receivedProfileData) {
            initPhoneTextIfEmpty(phoneText, receivedProfileData?.primaryPhone.orEmpty())
        }

        // A null Uri (picker closed) does nothing. The image work runs on Dispatchers.IO, and
        // processGalleryImage is handed the state holder to write its result into.
        val galleryLauncher =
            rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                if (uri != null) {
                    scope.launch(Dispatchers.IO) { processGalleryImage(context, uri, profileDataState) }
                }
            }

        // profile is the value at this recomposition. Each onValueChange below builds its copy
        // from it, and update swaps the whole object in, which recomposes the form with the new
        // value.
        val profile = profileDataState.value!!
        fun update(changed: ProfileModel.ProfileData) {
            profileDataState.value = changed
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color(0xFFF2F2F2))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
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
                    modifier = Modifier.size(24.dp).clickable { finish() },
                    colorFilter = ColorFilter.tint(Color.White)
                )
                Text(
                    text = if (isFromCreateProfile) "Create Profile" else "Edit Profile",
                    modifier = Modifier.padding(start = 15.dp),
                    color = Color.White,
                    style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )
            }

            // The picture: a newly picked one (base64Image), else the stored one (imagePath)
            val pictureModifier = Modifier
                .padding(top = 20.dp)
                .size(110.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
                .clickable { galleryLauncher.launch("image/*") }
                .align(Alignment.CenterHorizontally)
            // Recomputed only when base64Image or imageStatus changes, not on every keystroke. The
            // picked image is used only when imageStatus is "NEW" and the string is non-empty. If
            // the bytes decode to no bitmap, the result is null and the display falls through to
            // imagePath or the placeholder.
            val newPicture = remember(profile.base64Image, imageStatus.value) {
                profile.base64Image.takeIf { imageStatus.value == "NEW" && !it.isNullOrEmpty() }?.let {
                    val bytes = Base64.decode(it, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                }
            }
            if (newPicture != null) {
                Image(newPicture, "Profile picture", pictureModifier, contentScale = ContentScale.Crop)
            } else if (!profile.imagePath.isNullOrEmpty()) {
                AsyncImage(profile.imagePath, "Profile picture", pictureModifier, contentScale = ContentScale.Crop)
            } else {
                // The extra 20dp padding inside the 110dp circle draws the person icon smaller
                // than the circle.
                Icon(Icons.Filled.Person, "Profile picture", pictureModifier.padding(20.dp), tint = Color.White)
            }
            TextButton(
                onClick = { galleryLauncher.launch("image/*") },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) { Text("Change Photo") }

            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                EditProfileItem(label = "Full Name", value = profile.fullName ?: "",
                    onValueChange = { update(profile.copy(fullName = it)) })
                EditProfileItem(label = "Job Title", value = profile.jobTitle ?: "",
                    onValueChange = { update(profile.copy(jobTitle = it)) })
                EditProfileItem(label = "Primary Phone", value = phoneText.value,
                    onValueChange = {
                        phoneText.value = it
                        update(profile.copy(primaryPhone = it))
                    })
                // One field per alternate phone, labelled from 1. An edit copies the list into a
                // mutable one, replaces the entry at index and stores it. For example, changing
                // the second of ["111", "222"] to "223" gives ["111", "223"].
                profile.alternatePhones.forEachIndexed { index, phone ->
                    EditProfileItem(label = "Alternate Phone ${index + 1}", value = phone,
                        onValueChange = { text ->
                            update(profile.copy(alternatePhones = profile.alternatePhones.toMutableList().also { it[index] = text }))
                        })
                }
                // Appends an empty entry, which appears as a new blank field on the next
                // recomposition. This form only adds entries and has no control to remove one.
                TextButton(onClick = { update(profile.copy(alternatePhones = profile.alternatePhones + "")) }) {
                    Text("+ Add Alternate Phone")
                }
                EditProfileItem(label = "Work Email", value = profile.workEmail ?: "",
                    onValueChange = { update(profile.copy(workEmail = it)) })
                EditProfileItem(label = "Personal Email", value = profile.personalEmail ?: "",
                    onValueChange = { update(profile.copy(personalEmail = it)) })
                EditProfileItem(label = "Years of Experience", value = profile.yearsOfExperience ?: "",
                    onValueChange = { update(profile.copy(yearsOfExperience = it)) })
                EditProfileItem(label = "Gender", value = profile.gender ?: "",
                    onValueChange = { update(profile.copy(gender = it)) })
                EditProfileItem(label = "Date of Birth", value = profile.dateOfBirth ?: "",
                    onValueChange = { update(profile.copy(dateOfBirth = it)) })
                EditProfileItem(label = "Bio", value = profile.bio ?: "",
                    onValueChange = { update(profile.copy(bio = it)) })
                EditProfileItem(label = "Website", value = profile.personalWebsite ?: "",
                    onValueChange = { update(profile.copy(personalWebsite = it)) })
                EditProfileItem(label = "YouTube", value = profile.personalYoutube ?: "",
                    onValueChange = { update(profile.copy(personalYoutube = it)) })
                EditProfileItem(label = "Facebook", value = profile.personalFacebook ?: "",
                    onValueChange = { update(profile.copy(personalFacebook = it)) })
                EditProfileItem(label = "WhatsApp", value = profile.personalWhatsapp ?: "",
                    onValueChange = { update(profile.copy(personalWhatsapp = it)) })
                EditProfileItem(label = "Instagram", value = profile.personalInstagram ?: "",
                    onValueChange = { update(profile.copy(personalInstagram = it)) })
            }

            Spacer(Modifier.height(30.dp))
            BZButton(
                text = "Save",
                onClick = {
                    // A new profile is created; one that exists (options, or made from a card) is edited.
                    lifecycleScope.launchApi(this@EditProfileActivity) {
                        // Both calls get the state holder itself, not the profile snapshot, so
                        // they read the values current when the block runs.
                        if (isFromCreateProfile) createProfileAndContinue(profileDataState)
                        else editProfileAndContinue(profileDataState)
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(20.dp).height(50.dp),
                textColor = Color.White,
                backgroundColor = colorResource(R.color.biz_primary)
            )
            Spacer(Modifier.height(50.dp))
        }
    }

    /**
     * Every field is null and the phone list is empty, so the form starts blank and the add-phone
     * button has a non-null list to append to.
     */
    private fun emptyProfile() = ProfileModel.ProfileData(
        personalId = null, userId = null, fullName = null, jobTitle = null, primaryPhone = null,
        alternatePhones = emptyList(), workEmail = null, personalEmail = null, yearsOfExperience = null,
        companyId = null, gender = null, dateOfBirth = null, bio = null, personalWebsite = null,
        personalYoutube = null, personalFacebook = null, personalWhatsapp = null, personalInstagram = null,
        imagePath = null, cardPath = null
    )
}
