/*
 * Shows a modal bottom sheet of profile actions, with rows chosen by whether the profile is the
 * viewer's own. ProfileSettingsBottomSheet reads theme colors, then stacks rows built by
 * BottomSheetMenuItem. Each row sends a string key to onNavigate and then calls onDismiss, except
 * logout, which calls onDismiss first and then onLogout. The caller owns the SheetState and
 * decides what each key does.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// =========================================================================
// PROFILE SETTINGS BOTTOM SHEET
// =========================================================================
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSettingsBottomSheet(
    sheetState: SheetState,
    isOwnProfile: Boolean = true,
    onDismiss: () -> Unit,
    onNavigate: (String) -> Unit = {},
    onLogout: () -> Unit = {}
) {
    // Colors are read from the current theme during composition, so the container, title and
    // dividers follow whichever color scheme is active.
    val bgSurface = MaterialTheme.colorScheme.surface
    val textPrimary = MaterialTheme.colorScheme.onSurface
    val dividerColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f)

    // Swiping the sheet down or tapping outside it goes straight to onDismiss, the same callback
    // the rows call after navigating.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = bgSurface
    ) {
        // The 32dp bottom padding keeps the last row clear of the sheet's lower edge.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(bottom = 32.dp)) {
            
            // Only the title wording changes with isOwnProfile; the size and style stay the same.
            Text(
                text = if (isOwnProfile) "Profile Settings" else "Profile Options",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = textPrimary,
                modifier = Modifier.padding(vertical = 12.dp)
            )
            
            // The own-profile block has five navigation rows and then a divider. Each lambda calls
            // onNavigate before onDismiss, so the caller gets the destination key while the sheet
            // is still open.
            if (isOwnProfile) {
                // Dashboard
                BottomSheetMenuItem(Icons.Default.BarChart, Color(0xFF1877F2), Color(0xFF1877F2).copy(alpha=0.15f), "Dashboard") { onNavigate("Dashboard"); onDismiss() }
                BottomSheetMenuItem(Icons.Default.Flag, Color(0xFFF7B125), Color(0xFFF7B125).copy(alpha=0.15f), "Pages") { onNavigate("Pages"); onDismiss() }
                BottomSheetMenuItem(Icons.Default.Group, Color(0xFF42B72A), Color(0xFF42B72A).copy(alpha=0.15f), "Groups") { onNavigate("Groups"); onDismiss() }
                BottomSheetMenuItem(Icons.Default.Verified, Color(0xFF0866FF), Color(0xFF0866FF).copy(alpha=0.15f), "Verified Badge") { onNavigate("Verified Badge"); onDismiss() }
                
                // Settings uses theme variant colors instead of a fixed accent, matching the
                // copy-link row.
                BottomSheetMenuItem(Icons.Default.Settings, MaterialTheme.colorScheme.onSurfaceVariant, MaterialTheme.colorScheme.surfaceVariant, "Settings") { onNavigate("Settings"); onDismiss() }
                
                Divider(modifier = Modifier.padding(vertical = 10.dp), thickness = 0.5.dp, color = dividerColor)
            }
            
            // This row appears in both modes. Its key "Copy Link" differs from its label "Copy
            // Profile Link", so callers must match on the key, not the label.
            BottomSheetMenuItem(Icons.Default.ContentCopy, MaterialTheme.colorScheme.onSurfaceVariant, MaterialTheme.colorScheme.surfaceVariant, "Copy Profile Link") { onNavigate("Copy Link"); onDismiss() }
            
            // For another person's profile (isOwnProfile false) the sheet shows "Profile Options",
            // then Copy Profile Link and Share Profile, with no dividers.
            if (!isOwnProfile) {
                BottomSheetMenuItem(Icons.Default.Share, Color(0xFF1877F2), Color(0xFF1877F2).copy(alpha=0.15f), "Share Profile") { onNavigate("Share Profile"); onDismiss() }
            }
            
            // The divider and logout row appear only on the viewer's own profile. Logout reverses
            // the usual order, calling onDismiss before onLogout.
            if (isOwnProfile) {
                Divider(modifier = Modifier.padding(vertical = 10.dp), thickness = 0.5.dp, color = dividerColor)
                
                // Logout
                BottomSheetMenuItem(Icons.Default.Logout, Color(0xFFD32F2F), Color(0xFFFFEBEE), "Log Out") { onDismiss(); onLogout() }
            }
        }
    }
}

/**
 * Builds one full-width tappable row. Because clickable comes before padding, the 10dp vertical
 * padding counts toward the touch area.
 */
@Composable
private fun BottomSheetMenuItem(
    vector: ImageVector,
    tint: Color,
    background: Color,
    label: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 42dp circle filled with the background color holds the 22dp tinted icon in its center.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            // The icon's contentDescription reuses the label text, so accessibility services
            // announce the same text that the row displays.
            Icon(imageVector = vector, contentDescription = label, modifier = Modifier.size(22.dp), tint = tint)
        }
        Spacer(modifier = Modifier.width(16.dp))
        // The label always uses onSurface, whatever tint the icon has.
        Text(label, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
    }
}
