/*
 * Progress of one criterion: a current value against a required one, a met flag and a title.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CriterionDetail(
    val current: Int = 0,
    val required: Int = 0,
    val isMet: Boolean = false,
    val title: String = ""
)
