/*
 * Holds four criterion details for followers, posts, reels and account age, each falling back to a
 * default-constructed CriterionDetail when absent.
 */
package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonetizationCriteria(
    val followers: CriterionDetail = CriterionDetail(),
    val posts: CriterionDetail = CriterionDetail(),
    val reels: CriterionDetail = CriterionDetail(),
    @Json(name = "accountAge") val accountAge: CriterionDetail = CriterionDetail()
)
