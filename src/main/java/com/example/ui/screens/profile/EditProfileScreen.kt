package com.example.ui.screens.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.ui.components.BackTitleBar
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel

/** The fields update_profile takes, with the profile and cover pictures picked from the gallery. */
@Composable
fun EditProfileScreen(model: MainViewModel, onBack: () -> Unit) {
    val user by model.currentUser.collectAsState()
    // Without a signed-in user nothing is drawn and no load starts, because the early return comes
    // before the LaunchedEffect.
    val userId = user?.id ?: return
    // The model holds a single profile, so one left over from another user's page is ignored here
    // rather than seeding the fields.
    val profile = model.profile.collectAsState().value?.takeIf { it.idString == userId }
    LaunchedEffect(userId) { model.loadProfile(userId) }
    // The fields are keyed on profile, so they reset when the profile loads or changes, and
    // anything typed before that is replaced. Until the load, the name falls back to the signed-in
    // user's.
    var fullName by remember(profile) { mutableStateOf(profile?.fullName ?: user?.fullName.orEmpty()) }
    var bio by remember(profile) { mutableStateOf(profile?.bio.orEmpty()) }
    var occupation by remember(profile) { mutableStateOf(profile?.occupation.orEmpty()) }
    var location by remember(profile) { mutableStateOf(profile?.location.orEmpty()) }
    // The pictures stay null until picked and are not reset when the profile loads.
    var profilePic by remember { mutableStateOf<Uri?>(null) }
    var coverPic by remember { mutableStateOf<Uri?>(null) }
    // A cancelled pick gives a null uri, which leaves the earlier choice in place.
    val pickProfile = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { profilePic = it } }
    val pickCover = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { coverPic = it } }

    SoftNeumorphicBackground {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            BackTitleBar("Edit Profile", onBack)
            Text("Cover photo", color = SoftUITheme.textDark, fontSize = 16.sp)
            Box(
                Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(16.dp)).background(SoftUITheme.SurfaceCard)
                    .clickable { pickCover.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                // A newly picked cover shows in place of the saved one.
                val cover = coverPic ?: profile?.coverPic
                if (cover != null) AsyncImage(model = cover, contentDescription = "Cover photo", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                else Text("Choose a cover photo", color = SoftUITheme.textSecondary)
            }
            Text("Profile picture", color = SoftUITheme.textDark, fontSize = 16.sp)
            FlikataAvatar(fullName, profilePic?.toString() ?: profile?.profilePic, 96.dp, Modifier.clickable { pickProfile.launch("image/*") })
            SoftNeumorphicTextField(fullName, { fullName = it }, "Full name", Modifier.testTag("edit_full_name"))
            SoftNeumorphicTextField(bio, { bio = it }, "Bio", Modifier.testTag("edit_bio"))
            SoftNeumorphicTextField(occupation, { occupation = it }, "Occupation")
            SoftNeumorphicTextField(location, { location = it }, "Location")
            // Every text field is sent as it stands. A picture is null when none was picked on
            // this screen.
            SoftPrimaryBlueButton("Save", { model.updateProfile(fullName, bio, occupation, location, profilePic, coverPic) })
        }
    }
}
