/*
 * Lays out the home screen's top bar as one row. The brand text takes all the spare width through
 * weight(1f), which pushes the three icon buttons to the end. The bar holds no state of its own:
 * it forwards each click to the caller's callback and receives the unread count as a parameter,
 * showing it as a badge on the notifications icon.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Home's top bar: the app name, then search, notifications (with the unread count) and the menu.
 */
@Composable
fun FlikataHeader(
    notificationsCount: Int,
    onSearchClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSidebarClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 6.dp, top = 6.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Flikata",
            color = SoftUITheme.primaryBlue,
            fontSize = 26.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = onSearchClick) {
            Icon(Icons.Default.Search, contentDescription = "Search", tint = SoftUITheme.textDark)
        }
        IconButton(onClick = onNotificationsClick) {
            // No badge is drawn for a count of zero or less. Counts above 99 show "99+", so 100
            // and 5000 look the same, while 42 is shown as is.
            BadgedBox(badge = {
                if (notificationsCount > 0) Badge { Text(if (notificationsCount > 99) "99+" else notificationsCount.toString()) }
            }) {
                Icon(Icons.Default.Notifications, contentDescription = "Notifications", tint = SoftUITheme.textDark)
            }
        }
        IconButton(onClick = onSidebarClick) {
            Icon(Icons.Default.Menu, contentDescription = "Menu", tint = SoftUITheme.textDark)
        }
    }
}
