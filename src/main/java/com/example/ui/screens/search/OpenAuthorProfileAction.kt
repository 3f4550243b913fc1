/*
 * Forwards the user id and then the name to MainViewModel.openUserProfile as a two-argument
 * function value.
 */
package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class OpenAuthorProfileAction(private val viewModel: MainViewModel) : Function2<String, String, Unit> {

    override fun invoke(userId: String, name: String) = viewModel.openUserProfile(userId, name)
}
