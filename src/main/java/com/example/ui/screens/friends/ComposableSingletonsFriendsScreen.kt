/*
 * Holds two composable lambdas for the friends screen, built once as object fields and shared: a
 * small tinted clear icon and an empty-state message.
 */
package com.example.ui.screens.friends

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.components.SoftUITheme

internal object ComposableSingletonsFriendsScreen {
    /**
     * The icon is drawn at 16 dp, tinted with SoftUITheme.iconTint.
     */
    val clearIcon: @Composable (() -> Unit) = {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Clear",
            modifier = Modifier.size(16.dp),
            tint = SoftUITheme.iconTint
        )
    }
    /**
     * Takes LazyItemScope as receiver, so it fits as one lazy list item's content.
     */
    val noFriendRequests: @Composable (LazyItemScope.() -> Unit) = {
        NeumorphicEmptyState(message = "No friend requests at this time")
    }
}
