package com.example.ui.screens.createpost

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.ImageCropDialog
import com.example.ui.components.PostBackgroundHelper
import com.example.ui.components.PrivacyChips
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.FlikataError
import com.example.ui.viewmodel.MainViewModel

/**
 * Writes a post: text (on a background when it has no media), privacy, and a photo (croppable) or a
 * video from the system picker. The post goes out as the active page when one is selected; its
 * upload shows in the home feed's upload card.
 */
@Composable
fun CreatePostScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val user by viewModel.currentUser.collectAsState()
    val page by viewModel.activePage.collectAsState()
    val image by viewModel.postSelectedImageUrl.collectAsState()
    val video by viewModel.postSelectedVideoUrl.collectAsState()
    val isVideo by viewModel.postSelectedIsVideo.collectAsState()
    var text by remember { mutableStateOf("") }
    var background by remember { mutableStateOf("") }
    var privacy by remember { mutableStateOf("Public") }
    var cropping by remember { mutableStateOf(false) }

    val pickImage = rememberLauncherForActivityResult(PickVisualMedia()) { uri ->
        uri?.let { viewModel.cacheMediaFromUri(it, isVideo = false) }?.let {
            viewModel.postSelectedImageUrl.value = it
            viewModel.postSelectedVideoUrl.value = null
            viewModel.postSelectedIsVideo.value = false
        }
    }
    val pickVideo = rememberLauncherForActivityResult(PickVisualMedia()) { uri ->
        uri?.let { viewModel.cacheMediaFromUri(it, isVideo = true) }?.let {
            viewModel.postSelectedVideoUrl.value = it
            viewModel.postSelectedImageUrl.value = null
            viewModel.postSelectedIsVideo.value = true
        }
    }
    val media = if (isVideo) video else image
    val leave = { viewModel.clearPostSelection(); onBack() }

    SoftNeumorphicBackground {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = leave) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = SoftUITheme.textDark)
                }
                Text("Create post", color = SoftUITheme.textDark, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
                Button(
                    onClick = {
                        val content = text.trim()
                        viewModel.submitPost(
                            imgUrl = if (isVideo) null else image,
                            videoUrl = if (isVideo) video else null,
                            content = content,
                            bgStyle = if (media == null) background else "",
                            privacy = privacy,
                            isVideo = isVideo,
                            snippet = content.take(60)
                        )
                        leave()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = SoftUITheme.primaryBlue),
                    modifier = Modifier.testTag("create_post_submit")
                ) { Text("Post", fontWeight = FontWeight.Bold) }
            }

            Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                FlikataAvatar(name = page?.name ?: user?.fullName ?: "User", imageUrl = page?.logoUrl ?: user?.profilePic, size = 44.dp)
                Spacer(modifier = Modifier.width(10.dp))
                Column {
                    Text(page?.name ?: user?.fullName ?: "User", color = SoftUITheme.textDark, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    PrivacyChips(privacy) { privacy = it }
                }
            }

            val onBackground = media == null && background.isNotEmpty()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = if (onBackground) 260.dp else 140.dp)
                    .then(if (onBackground) Modifier.background(PostBackgroundHelper.getBrush(background)) else Modifier),
                contentAlignment = Alignment.Center
            ) {
                TextField(
                    value = text,
                    onValueChange = { text = it },
                    placeholder = { Text("What's on your mind?", fontSize = if (onBackground) 22.sp else 16.sp) },
                    textStyle = if (onBackground) {
                        TextStyle(color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    } else {
                        TextStyle(color = SoftUITheme.textDark, fontSize = 16.sp)
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).testTag("create_post_text")
                )
            }

            if (media == null) {
                // The first circle clears the background.
                LazyRow(
                    modifier = Modifier.padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    item { BackgroundCircle("No background", SolidColor(SoftUITheme.surfaceCard), background.isEmpty()) { background = "" } }
                    items(PostBackgroundHelper.gradientColors) { BackgroundCircle(it.name, it.brush, background == it.id) { background = it.id } }
                    items(PostBackgroundHelper.singleColors) { BackgroundCircle(it.name, SolidColor(it.color), background == it.id) { background = it.id } }
                }
            } else if (!isVideo) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    AsyncImage(
                        model = media,
                        contentDescription = "Selected photo",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 360.dp)
                    )
                    Row(modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                        MediaButton(Icons.Default.Crop, "Crop photo") { cropping = true }
                        MediaButton(Icons.Default.Close, "Remove media") { viewModel.clearPostSelection() }
                    }
                }
            } else {
                Box(modifier = Modifier.fillMaxWidth().height(200.dp).background(Color.Black), contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.PlayCircle, contentDescription = "Selected video", tint = Color.White, modifier = Modifier.size(56.dp))
                    Box(modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                        MediaButton(Icons.Default.Close, "Remove media") { viewModel.clearPostSelection() }
                    }
                }
            }

            Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PickAction(Icons.Default.PhotoLibrary, "Photo", Color(0xFF45BD62), Modifier.weight(1f)) {
                    pickImage.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                }
                PickAction(Icons.Default.Videocam, "Video", FlikataError, Modifier.weight(1f)) {
                    pickVideo.launch(PickVisualMediaRequest(PickVisualMedia.VideoOnly))
                }
            }
        }
    }

    val toCrop = image
    if (cropping && toCrop != null) {
        ImageCropDialog(
            imagePath = toCrop,
            onDismiss = { cropping = false },
            onCropped = { viewModel.postSelectedImageUrl.value = it; cropping = false }
        )
    }
}

@Composable
private fun BackgroundCircle(name: String, brush: Brush, selected: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(brush)
            .border(if (selected) 3.dp else 1.dp, if (selected) SoftUITheme.primaryBlue else SoftUITheme.actionBorder, CircleShape)
            .clickable(onClick = onClick)
            .semantics { contentDescription = name }
    )
}

@Composable
private fun MediaButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp).clip(CircleShape).background(Color(0x99000000))) {
        Icon(icon, contentDescription = description, tint = Color.White, modifier = Modifier.size(20.dp))
    }
}

@Composable
private fun PickAction(icon: ImageVector, label: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(SoftUITheme.surfaceCard)
            .border(1.dp, SoftUITheme.actionBorder, CircleShape)
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(label, color = SoftUITheme.textDark, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
