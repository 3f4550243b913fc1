/*
 * Converts each emitted PageEntity list with toModel and passes the resulting FlikataPage list
 * downstream.
 */
package com.example.data.repository

import com.example.data.local.PageEntity
import com.example.data.local.toModel
import com.example.data.model.FlikataPage
import kotlinx.coroutines.flow.FlowCollector

class AllPagesFlowCollector(
    private val downstream: FlowCollector<List<FlikataPage>>
) : FlowCollector<List<PageEntity>> {
    override suspend fun emit(value: List<PageEntity>) {
        // map keeps order and size, so an empty list goes on as an empty list.
        downstream.emit(value.map { it.toModel() })
    }
}
