/*
 * Turns a source of PostEntity lists into Post lists, using a fresh PostsFlowCollector for each
 * collect call.
 */
package com.example.data.repository

import com.example.data.local.PostEntity
import com.example.data.model.Post
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PostsFlow(
    private val source: Flow<List<PostEntity>>
) : Flow<List<Post>> {
    override suspend fun collect(collector: FlowCollector<List<Post>>) {
        source.collect(PostsFlowCollector(collector))
    }
}
