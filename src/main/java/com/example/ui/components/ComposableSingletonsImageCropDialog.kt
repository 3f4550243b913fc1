/*
 * Keeps the fixed icon and button contents of an image crop dialog as stored composable lambdas,
 * so each slot gets the same instance every time instead of a new one. All three draw in white.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$ImageCropDialogKt` {
  /**
   * The standalone Cancel and Reset icons carry content descriptions so accessibility services can
   * announce them.
   */
  internal val cancelIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "Cancel", tint = Color.White)
  }
  /**
   * The RowScope receiver lets this fill a Row-content slot such as a button's. The 16 dp icon, 4
   * dp spacer and bold label sit left to right, and the icon has a null description because the
   * Done label already names the action.
   */
  internal val doneButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Done, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
    Spacer(modifier = Modifier.width(4.dp))
    Text(text = "Done", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
  }
  internal val resetIcon: @Composable () -> Unit = {
    Icon(Icons.Default.RestartAlt, contentDescription = "Reset", tint = Color.White)
  }
}
