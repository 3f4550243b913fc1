package com.example.ui.screens.pages

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

private val pageCategories = listOf("Creator", "Business", "Brand", "Community", "Entertainment", "Education", "News", "General")

/** A new page: cover, logo, name, category, description and contacts; created pages open their profile. */
@Composable
fun CreatePageScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val isDarkMode = viewModel.isDarkMode.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val logoUri = remember { mutableStateOf<Uri?>(null) }
    val bannerUri = remember { mutableStateOf<Uri?>(null) }
    val pageName = remember { mutableStateOf("") }
    val selectedCategory = remember { mutableStateOf(pageCategories.first()) }
    val pageDescription = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val website = remember { mutableStateOf("") }
    val isSubmitting = remember { mutableStateOf(false) }

    val logoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) logoUri.value = uri }
    val bannerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) bannerUri.value = uri }

    PagesScaffold(title = "Create Page", isDarkMode = isDarkMode.value, onBack = onBack) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Cover with the logo over its lower edge, as on the page profile; each opens the image picker.
            Box(modifier = Modifier.fillMaxWidth().height(170.dp)) {
                PickedImage(
                    uri = bannerUri.value,
                    label = "Cover",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(130.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isDarkMode.value) Color(0xFF1E2128) else Color(0xFFE8F1FC))
                        .clickable { launchImagePicker(bannerLauncher) }
                )
                PickedImage(
                    uri = logoUri.value,
                    label = "Logo",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = 18.dp)
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(if (isDarkMode.value) Color(0xFF1E2128) else Color(0xFFE8F1FC))
                        .border(3.dp, if (isDarkMode.value) Color(0xFF242730) else Color.White, CircleShape)
                        .clickable { launchImagePicker(logoLauncher) }
                )
            }
            PageField(pageName, "Page Name")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(pageCategories.size) { i -> CategoryChipItem(i, pageCategories, selectedCategory, isDarkMode) }
            }
            PageField(pageDescription, "Description")
            PageField(email, "Email", Icons.Filled.Email)
            PageField(phone, "Phone", Icons.Filled.Phone)
            PageField(website, "Website", Icons.Filled.Language)
            SoftPrimaryBlueButton(
                text = "Create Page",
                isLoading = isSubmitting.value,
                onClick = {
                    isSubmitting.value = true
                    scope.launch {
                        submitCreatePage(viewModel, context, logoUri, bannerUri, pageName, selectedCategory, pageDescription, email, phone, website, isSubmitting)
                    }
                }
            )
        }
    }
}

@Composable
private fun PageField(state: MutableState<String>, label: String, icon: ImageVector = Icons.Filled.Flag) =
    SoftNeumorphicTextField(value = state.value, onValueChange = { state.value = it }, label = label, leadingIcon = icon)

@Composable
private fun PickedImage(uri: Uri?, label: String, modifier: Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (uri != null) {
            AsyncImage(model = uri, contentDescription = label, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.PhotoLibrary, contentDescription = label, modifier = Modifier.size(22.dp), tint = SoftUITheme.ButtonBlueStart)
                Text(label, color = SoftUITheme.textDark, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
