/*
 * Shows the update prompt from three view-model values read with collectAsState: whether the
 * update is mandatory, the latest version name and the download URL. When any of them changes, the
 * dialog recomposes, so an update that becomes mandatory loses its Later button and every way of
 * dismissing it at once.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.example.ui.viewmodel.MainViewModel

/**
 * "Update available" dialog. Update opens the download URL, if there is one, in a browser. A
 * mandatory update has no Later button and cannot be dismissed by back press or outside tap.
 */
@Composable
fun AppUpdateView(viewModel: MainViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val mandatory by viewModel.isUpdateMandatory.collectAsState()
    val version by viewModel.latestVersionName.collectAsState()
    val url by viewModel.updateDownloadUrl.collectAsState()
    AlertDialog(
        onDismissRequest = { if (!mandatory) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !mandatory, dismissOnClickOutside = !mandatory),
        title = { Text("Update available") },
        text = { Text(if (version != null) "Version $version is available." else "A new version is available.") },
        confirmButton = {
            TextButton(onClick = {
                url?.let { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
            }) { Text("Update") }
        },
        dismissButton = if (mandatory) null else {
            { TextButton(onClick = onDismiss) { Text("Later") } }
        },
        shape = RoundedCornerShape(18.dp)
    )
}
