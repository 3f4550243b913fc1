/*
 * Builds a list key for an index by passing the index and its user to the key function.
 */
package com.example.ui.screens.leaderboard

import com.example.data.model.LeaderboardUser

class LeaderboardItemKey(private val key: (index: Int, item: LeaderboardUser) -> Any, private val items: List<LeaderboardUser>) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
