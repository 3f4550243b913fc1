/*
 * Converts each emitted PostEntity list to Post models with toModel, keeping order and size, and
 * forwards the list.
 */
package com.example.data.repository

import com.example.data.local.PostEntity
import com.example.data.local.toModel
import com.example.data.model.Post
import kotlinx.coroutines.flow.FlowCollector

class PostsFlowCollector(
    private val downstream: FlowCollector<List<Post>>
) : FlowCollector<List<PostEntity>> {
    override suspend fun emit(value: List<PostEntity>) {
        downstream.emit(value.map { it.toModel() })
    }
}
