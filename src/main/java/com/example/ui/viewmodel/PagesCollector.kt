/*
 * Collects page lists into the view model's pages state, ignoring empty emissions so the last
 * known pages stay shown.
 */
package com.example.ui.viewmodel

import com.example.data.model.FlikataPage
import kotlinx.coroutines.flow.FlowCollector

internal class PagesCollector(private val viewModel: MainViewModel) : FlowCollector<List<FlikataPage>> {
    override suspend fun emit(value: List<FlikataPage>) {
        if (value.isNotEmpty()) {
            viewModel.pages.value = value
        }
    }
}
