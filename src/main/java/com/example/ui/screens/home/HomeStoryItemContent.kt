package com.example.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.Story
import com.example.ui.viewmodel.MainViewModel

// Item content for the stories list; the click action is keyed on the item's index
class HomeStoryItemContent(
    private val items: List<Story>,
    private val viewModel: MainViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val story = items[index]
        // The handler is remembered per index, so it opens whichever story sits at that position,
        // not a fixed story.
        StoryItemCard(story, remember(viewModel, index) { OpenStoryViewer(viewModel, index) })
    }
}
