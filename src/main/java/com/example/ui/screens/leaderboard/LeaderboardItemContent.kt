/*
 * Draws one leaderboard row for a lazy-list index by looking up the user and working out a shown
 * rank, then adds an 8dp gap below it. Dark mode is read from a State during composition, so a
 * theme change recomposes the row.
 */
package com.example.ui.screens.leaderboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.data.model.LeaderboardUser
import com.example.ui.viewmodel.MainViewModel

class LeaderboardItemContent(
    private val items: List<LeaderboardUser>,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textColorPrimary: Color,
    private val textColorSecondary: Color,
    private val viewModel: MainViewModel,
    private val isDarkModeDelegate: State<Boolean>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val user = items[index]
        // For example, index 0 shows rank 4 and index 2 shows rank 6.
        val rank = index + 4 // Entries in this list start at rank 4
        // The click handler is remembered per viewModel and user, so it is rebuilt only when
        // either one changes.
        LeaderboardUserRow(
            user = user,
            rank = rank,
            cardBg = cardBg,
            cardBorder = cardBorder,
            textColorPrimary = textColorPrimary,
            textColorSecondary = textColorSecondary,
            isDarkMode = isDarkModeDelegate.value,
            onClick = remember(viewModel, user) { LeaderboardUserClick(viewModel, user) }
        )
        Spacer(Modifier.height(8.dp))
    }
}
