/*
 * Maps each emitted UserEntity to a User, copies its token and id into ApiClient, then forwards
 * the model.
 */
package com.example.data.repository

import com.example.data.local.UserEntity
import com.example.data.local.toModel
import com.example.data.model.User
import com.example.data.remote.ApiClient
import kotlinx.coroutines.flow.FlowCollector

class CurrentUserFlowCollector(
    private val downstream: FlowCollector<User?>
) : FlowCollector<UserEntity?> {
    override suspend fun emit(value: UserEntity?) {
        val model = value?.toModel()
        // On null, ApiClient keeps its previous token and id, yet null is still sent downstream.
        model?.let {
            ApiClient.currentAuthToken = it.authToken
            ApiClient.currentUserId = it.id
        }
        downstream.emit(model)
    }
}
