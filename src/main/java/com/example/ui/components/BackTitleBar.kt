/*
 * Draws a screen's title row: a back control next to a bold title, where the back control is a
 * dark arrow by default but can be any composable.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Back arrow ([backIcon]) and title at the top of a screen. */
@Composable
fun BackTitleBar(
    title: String,
    onBack: () -> Unit,
    titleColor: Color = SoftUITheme.textDark,
    backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = SoftUITheme.textDark) }
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Because backIcon is passed as the IconButton's content, the button keeps its touch
        // target and ripple while the caller swaps the icon or its tint.
        IconButton(onClick = onBack, content = backIcon)
        Text(title, color = titleColor, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
    }
}
