/*
 * Offers a link-sharing sheet as a row of round targets, and each tap hands that target's package
 * to share and then dismisses the sheet. share picks the route from the package. Null copies the
 * link to the clipboard and shows a toast, and blank opens the system chooser. Any other value
 * sends a plain-text ACTION_SEND straight to that app, and falls back to the chooser when no
 * activity takes it.
 */
package com.example.ui.components

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * pkg carries the routing rule that share reads: null means copy, empty means the chooser, and
 * anything else is an app's package name.
 */
private class ShareTarget(val label: String, val color: Color, val pkg: String?, val icon: @Composable () -> Unit)

/**
 * Shares [link]: to WhatsApp, Facebook, Messenger or imo (the system chooser when the app is
 * missing), copied to the clipboard, or through the chooser.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareBottomSheet(link: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val s = `ComposableSingletons$ShareBottomSheetKt`
    /**
     * List order is the order of the circles on screen, spread evenly across the row.
     */
    val targets = listOf(
        ShareTarget("WhatsApp", Color(0xFF25D366), "com.whatsapp", s.whatsAppIcon),
        ShareTarget("Facebook", Color(0xFF1877F2), "com.facebook.katana", s.facebookIcon),
        ShareTarget("Messenger", Color(0xFF8E2DE2), "com.facebook.orca", s.messengerIcon),
        ShareTarget("imo", Color(0xFF00897B), "com.imo.android.imoim", s.imoIcon),
        ShareTarget("Copy link", Color(0xFF546E7A), null, s.copyLinkIcon),
        ShareTarget("More", Color(0xFF37474F), "", s.moreIcon)
    )
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Text(
            "Share",
            color = SoftUITheme.textDark,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            targets.forEach { t ->
                Column(
                    modifier = Modifier.clickable { share(context, t.pkg, link); onDismiss() },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(50.dp).clip(CircleShape).background(t.color),
                        contentAlignment = Alignment.Center
                    ) { t.icon() }
                    Text(t.label, color = SoftUITheme.textSecondary, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
                }
            }
        }
    }
}

/** A null package copies the link; a blank one opens the chooser. */
internal fun share(context: Context, pkg: String?, link: String) {
    if (pkg == null) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("link", link))
        Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show()
        return
    }
    // The link travels as EXTRA_TEXT in a plain-text send intent. The chooser wraps that intent
    // and gets FLAG_ACTIVITY_NEW_TASK so it can start from a context that is not an Activity.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
    val chooser = Intent.createChooser(send, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // The direct route copies send before calling setPackage, so the intent wrapped by the
        // chooser keeps no package. For "com.whatsapp" the copied intent goes to WhatsApp alone.
        context.startActivity(if (pkg.isBlank()) chooser else Intent(send).setPackage(pkg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // Reached when the named app is not installed or cannot take the intent; the user then
        // picks an app from the chooser.
        context.startActivity(chooser)
    }
}
