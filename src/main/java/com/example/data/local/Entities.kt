package com.example.data.local

import com.example.data.model.FlikataPage

/**
 * Field-for-field copy; a field added to PageEntity or FlikataPage must be mapped here and in
 * toEntity, or it is dropped.
 */
fun PageEntity.toModel(): FlikataPage {
    return FlikataPage(
        id = id,
        userId = userId,
        name = name,
        category = category,
        bio = bio,
        logoUrl = logoUrl,
        bannerUrl = bannerUrl,
        email = email,
        phone = phone,
        website = website,
        followersCount = followersCount,
        likesCount = likesCount,
        isVerified = isVerified,
        createdAt = createdAt
    )
}

fun FlikataPage.toEntity(): PageEntity {
    return PageEntity(
        id = id,
        userId = userId,
        name = name,
        category = category,
        bio = bio,
        logoUrl = logoUrl,
        bannerUrl = bannerUrl,
        email = email,
        phone = phone,
        website = website,
        followersCount = followersCount,
        likesCount = likesCount,
        isVerified = isVerified,
        createdAt = createdAt
    )
}
