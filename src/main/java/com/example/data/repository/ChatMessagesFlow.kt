/*
 * Turns a source of ChatEntity lists into ChatMessage lists by routing each collection through
 * ChatMessagesFlowCollector.
 */
package com.example.data.repository

import com.example.data.model.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.example.data.local.ChatEntity

class ChatMessagesFlow(
    private val source: Flow<List<ChatEntity>>
) : Flow<List<ChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ChatMessage>>) {
        // Each collect call collects source anew, with its own converting collector.
        source.collect(ChatMessagesFlowCollector(collector))
    }
}
