/*
 * Draws a small pill-shaped drag handle, 42 by 4 dp, tinted with the theme's onSurfaceVariant at
 * 35 percent alpha, and keeps it as one stored composable lambda that is reused wherever it is
 * passed.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$CommentsBottomSheetKt` {
  /**
   * Padding comes before size, clip and background, so the 10 dp top and 6 dp bottom gaps stay
   * outside the tinted pill.
   */
  internal val dragHandle: @Composable () -> Unit = {
    Box(modifier = Modifier
      .padding(top = 10.dp, bottom = 6.dp)
      .width(42.dp)
      .height(4.dp)
      .clip(CircleShape)
      .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f)))
  }
}
