/*
 * A no-argument callback that opens the view model's story viewer at its fixed index.
 */
package com.example.ui.screens.home

import com.example.ui.viewmodel.MainViewModel

internal class OpenStoryViewer(
    private val viewModel: MainViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.openStoryViewer(index)
    }
}
