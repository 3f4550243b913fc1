/*
 * Converts each emitted ChatEntity list with toModel and passes the resulting ChatMessage list
 * downstream.
 */
package com.example.data.repository

import com.example.data.local.ChatEntity
import com.example.data.local.toModel
import com.example.data.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

class ChatMessagesFlowCollector(
    private val downstream: FlowCollector<List<ChatMessage>>
) : FlowCollector<List<ChatEntity>> {
    override suspend fun emit(value: List<ChatEntity>) {
        // map keeps order and size, so an empty list goes on as an empty list.
        downstream.emit(value.map { it.toModel() })
    }
}
