/*
 * Supplies the fixed text and icon pieces a post card uses: labels for a delete confirmation, a
 * close icon, three audience options each given as a label and a 14 dp icon, an edit placeholder,
 * and edit-form button labels. Each is a stored composable lambda, so passing it as a slot reuses
 * one instance. Colors read from MaterialTheme are resolved when the lambda runs, so they follow
 * the theme where it is shown, except the two labels fixed to white.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$PostCardKt` {
  /**
   * The RowScope receiver lets this be passed directly as button content. Its white bold text
   * differs from the theme-colored Cancel label beside it.
   */
  internal val deleteButtonText: @Composable RowScope.() -> Unit = {
    Text(text = "Delete", color = Color.White, fontWeight = FontWeight.Bold)
  }
  internal val cancelDeleteText: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }
  internal val deleteDialogTitle: @Composable () -> Unit = {
    Text(text = "Delete Post?", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
  }
  internal val deleteDialogText: @Composable () -> Unit = {
    Text(text = "Are you sure you want to permanently delete this post? This cannot be undone.", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }
  /**
   * Unlike the audience icons, this one has a content description so it can be announced on its
   * own.
   */
  internal val closeEditIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Close", tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }
  /**
   * Audience labels and icons come in pairs (Public, Only Me, Friends). Each label is 12 sp and
   * each icon is 14 dp with a null description, since the matching label states the option.
   */
  internal val publicLabel: @Composable () -> Unit = {
    Text(text = "Public", fontSize = 12.sp)
  }
  internal val publicIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Public, contentDescription = null, modifier = Modifier.size(14.dp))
  }
  internal val onlyMeLabel: @Composable () -> Unit = {
    Text(text = "Only Me", fontSize = 12.sp)
  }
  internal val onlyMeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(14.dp))
  }
  internal val friendsLabel: @Composable () -> Unit = {
    Text(text = "Friends", fontSize = 12.sp)
  }
  internal val friendsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.People, contentDescription = null, modifier = Modifier.size(14.dp))
  }
  internal val editPlaceholder: @Composable () -> Unit = {
    Text(text = "What's on your mind?", fontSize = 14.sp)
  }
  internal val cancelEditText: @Composable RowScope.() -> Unit = {
    Text(text = "Cancel", color = MaterialTheme.colorScheme.onSurfaceVariant)
  }
  internal val saveChangesText: @Composable RowScope.() -> Unit = {
    Text(text = "Save Changes", color = Color.White, fontWeight = FontWeight.Bold)
  }
}
