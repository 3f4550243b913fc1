/*
 * Turns a nullable UserEntity source into nullable User values, using a fresh
 * CurrentUserFlowCollector for each collect call.
 */
package com.example.data.repository

import com.example.data.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.example.data.local.UserEntity

class CurrentUserFlow(
    private val source: Flow<UserEntity?>
) : Flow<User?> {
    override suspend fun collect(collector: FlowCollector<User?>) {
        source.collect(CurrentUserFlowCollector(collector))
    }
}
