/*
 * Adapts MainViewModel.openImageViewer into a one-argument function value that takes the image
 * URL.
 */
package com.example.ui.screens.search

import com.example.ui.viewmodel.MainViewModel

@Suppress("ktlint", "detekt")
internal class OpenImageViewerAction(private val viewModel: MainViewModel) : Function1<String, Unit> {

    override fun invoke(url: String) = viewModel.openImageViewer(url)
}
