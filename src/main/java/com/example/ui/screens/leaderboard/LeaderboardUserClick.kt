/*
 * Click action that asks the view model to open the captured user's profile by user id.
 */
package com.example.ui.screens.leaderboard

import com.example.data.model.LeaderboardUser
import com.example.ui.viewmodel.MainViewModel

class LeaderboardUserClick(private val viewModel: MainViewModel, private val user: LeaderboardUser) : () -> Unit {
    override fun invoke() {
        viewModel.openUserProfile(user.id)
    }
}
