/*
 * Builds a story from either typed text on a chosen background or a photo picked from the gallery.
 * Three remembered values hold the state: the text, a background id, and the cached photo path. A
 * picked photo replaces the text field and the background swatches, and the close button then
 * clears the photo instead of leaving. Share passes all three values to addStory and then calls
 * onBack right away.
 */
package com.example.ui.screens.story

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.example.ui.components.SoftUITheme
import com.example.ui.screens.home.storyBackgroundIds
import com.example.ui.screens.home.storyBrush
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.addStory

/**
 * A story: text on one of the backgrounds the home story cards know, or a photo from the picker.
 * Share sends it through addStory, whose upload shows in the home feed's upload card.
 */
@Composable
fun CreateStoryScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    var text by remember { mutableStateOf("") }
    // Starts on the first background id, so a background is always set even if the user never
    // picks one.
    var background by remember { mutableStateOf(storyBackgroundIds.first()) }
    var image by remember { mutableStateOf<String?>(null) }
    // A cancelled pick gives a null uri and leaves image as it was; the photo is copied through
    // cacheMediaFromUri, and a null result also leaves image unchanged.
    val pickImage = rememberLauncherForActivityResult(PickVisualMedia()) { uri ->
        uri?.let { viewModel.cacheMediaFromUri(it, isVideo = false) }?.let { image = it }
    }

    // The background brush is always drawn; a picked photo is drawn over it, filling the screen.
    Box(modifier = Modifier.fillMaxSize().background(storyBrush(background))) {
        // The State value is read once into a local, so the null check below can smart-cast and
        // the button lambdas act on the photo shown in this composition.
        val picked = image
        // In photo mode the text field is hidden but the typed text is kept, and it comes back if
        // the photo is removed.
        if (picked != null) {
            AsyncImage(
                model = picked,
                contentDescription = "Story photo",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize().background(Color.Black)
            )
        } else {
            TextField(
                value = text,
                onValueChange = { text = it },
                placeholder = { Text("What's on your mind?", color = Color.White.copy(alpha = 0.7f), fontSize = 24.sp) },
                textStyle = TextStyle(color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                modifier = Modifier.align(Alignment.Center).fillMaxWidth().padding(24.dp).testTag("story_text")
            )
            Row(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // One circle per background id; the selected one gets a 3dp white border and the
                // others 1dp, and each circle's id is its accessibility description.
                storyBackgroundIds.forEach { id ->
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(storyBrush(id))
                            .border(if (id == background) 3.dp else 1.dp, Color.White, CircleShape)
                            .clickable { background = id }
                            .semantics { contentDescription = id }
                    )
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // With a photo, close returns to text mode; without one, it leaves through onBack.
            IconButton(onClick = { if (picked != null) image = null else onBack() }) {
                Icon(Icons.Default.Close, contentDescription = "Close", tint = Color.White)
            }
            Spacer(modifier = Modifier.weight(1f))
            // ImageOnly limits the system picker to images, which matches isVideo = false above.
            IconButton(onClick = { pickImage.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly)) }) {
                Icon(Icons.Default.PhotoLibrary, contentDescription = "Gallery", tint = Color.White)
            }
            Button(
                onClick = { viewModel.addStory(picked, text.trim(), background); onBack() },
                colors = ButtonDefaults.buttonColors(containerColor = SoftUITheme.primaryBlue)
            ) { Text("Share", fontWeight = FontWeight.Bold) }
        }
    }
}
