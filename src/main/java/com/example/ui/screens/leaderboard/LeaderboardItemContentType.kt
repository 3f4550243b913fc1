package com.example.ui.screens.leaderboard

import com.example.data.model.LeaderboardUser

// Default content type: the item is looked up, but no type is given
class LeaderboardItemContentType(private val items: List<LeaderboardUser>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws here before null is returned.
        items[index]
        return null
    }
}
