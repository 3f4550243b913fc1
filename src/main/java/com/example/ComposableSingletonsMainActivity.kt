/*
 * Holds the fixed composable lambdas that MainActivity's feature notice dialog uses as its confirm
 * button label and its title. Because they are object properties, they are created once and every
 * recomposition passes the same instances.
 */
package com.example

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsMainActivityKt {
  // Label of the confirming text button
  val noticeOkText: @Composable RowScope.() -> Unit = {
    Text(
      text = "ঠিক আছে", 
      color = Color(0xFF0070F3), 
      fontWeight = FontWeight.Bold, 
    )
  }

  // Title text of the notification dialog
  val noticeTitle: @Composable () -> Unit = {
    Text(
      text = "বিজ্ঞপ্তি", 
      color = Color(0xFF0F172A), 
      fontWeight = FontWeight.Bold, 
    )
  }
}
