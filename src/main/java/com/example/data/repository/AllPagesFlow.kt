/*
 * Turns a source of PageEntity lists into FlikataPage lists by routing each collection through
 * AllPagesFlowCollector.
 */
package com.example.data.repository

import com.example.data.local.PageEntity
import com.example.data.model.FlikataPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllPagesFlow(
    private val source: Flow<List<PageEntity>>
) : Flow<List<FlikataPage>> {
    override suspend fun collect(collector: FlowCollector<List<FlikataPage>>) {
        // Each collect call collects source anew, with its own converting collector.
        source.collect(AllPagesFlowCollector(collector))
    }
}
