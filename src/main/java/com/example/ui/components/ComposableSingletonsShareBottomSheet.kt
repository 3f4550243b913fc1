/*
 * Holds the glyphs drawn inside share-target buttons, each a stored composable lambda reused
 * wherever it is passed. Some targets use a short bold text mark and the others a Material icon.
 * Every glyph is white, and none sets a content description.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$ShareBottomSheetKt` {
  /**
   * Each text mark sets its own size (15 to 22 sp) and weight rather than sharing one style, so
   * changing the look means editing each one.
   */
  internal val whatsAppIcon: @Composable () -> Unit = {
    Text(text = "WA", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
  }
  internal val facebookIcon: @Composable () -> Unit = {
    Text(text = "f", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
  }
  /**
   * Icons are sized explicitly, 22 dp here and 24 dp for the link and more icons, so they line up
   * with the text marks.
   */
  internal val messengerIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Send, contentDescription = null, modifier = Modifier.size(22.dp), tint = Color.White)
  }
  internal val imoIcon: @Composable () -> Unit = {
    Text(text = "imo", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
  }
  internal val copyLinkIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Link, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.White)
  }
  internal val moreIcon: @Composable () -> Unit = {
    Icon(Icons.Default.MoreHoriz, contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.White)
  }
}
