/*
 * Supplies a reusable composable lambda that draws a heading row for a lazy list: an explore icon,
 * a small gap, then a bold title. The lambda has LazyItemScope as its receiver, so it can only be
 * invoked inside a lazy list item block. Its colors come from SoftUITheme.
 */
package com.example.ui.screens.pages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftUITheme

/**
 * As an object, its property is initialized once, on first access, and that same lambda is shared
 * by every caller.
 */
object ComposableSingletonsPagesScreen {
    // Header row shown above the popular pages list.
    internal val discoverHeader: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The row's vertical centering lines this 18 dp icon up with the 16 sp title.
            Icon(
                imageVector = Icons.Default.Explore,
                contentDescription = "Discover",
                modifier = Modifier.size(18.dp),
                tint = SoftUITheme.primaryBlue,
            )
            // Arrangement.Start adds no spacing, so without this 6 dp spacer the icon would touch
            // the title.
            Spacer(modifier = Modifier.width(6.dp))
            // The title keeps its natural width, because nothing in the row gives it weight.
            Text(
                text = "Discover Popular Pages",
                color = SoftUITheme.textDark,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
