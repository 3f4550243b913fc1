/*
 * Converts between Room rows and the app's models for pages, users, chats and posts, with one
 * toModel and one toEntity for each pair, copying fields by name. Most fields pass straight
 * through. Posts are the exception: their reactions and comments lists are stored as JSON text
 * through shared Moshi adapters. Chats also differ, because their model uses raw fields and a
 * different name for the message text. Callers read rows with toModel and write them with
 * toEntity, so a field added to a model must be added to the entity and to both directions to
 * survive a round trip.
 */
package com.example.data.local

import com.example.data.model.ChatMessage
import com.example.data.model.Comment
import com.example.data.model.FlikataPage
import com.example.data.model.Post
import com.example.data.model.Reaction
import com.example.data.model.User
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A single Moshi instance backs both list adapters; it is built once when the file loads and
 * reused by every post conversion.
 */
private val moshi = Moshi.Builder().build()
/**
 * Types.newParameterizedType builds the List<Reaction> type at runtime, because a class literal
 * alone loses the element type to erasure.
 */
private val reactionsAdapter = moshi.adapter<List<Reaction>>(Types.newParameterizedType(List::class.java, Reaction::class.java))
/**
 * The same construction for List<Comment>, used for the post's commentsList.
 */
private val commentsAdapter = moshi.adapter<List<Comment>>(Types.newParameterizedType(List::class.java, Comment::class.java))

/**
 * Copies fourteen properties one to one; toEntity below copies the same set back.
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

/**
 * Inverse of PageEntity.toModel above, copying the same fourteen properties back.
 */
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

/**
 * isOnline is not stored, so the model takes its default.
 */
fun UserEntity.toModel(): User {
    return User(
        id = id,
        firstName = firstName,
        lastName = lastName,
        emailOrPhone = emailOrPhone,
        dob = dob,
        gender = gender,
        profilePic = profilePic,
        coverPic = coverPic,
        isVerified = isVerified,
        bio = bio,
        followersCount = followersCount,
        followingCount = followingCount,
        postsCount = postsCount,
        joinedDate = joinedDate,
        authToken = authToken
    )
}

/**
 * The row is written as the logged-in user (isLoggedIn keeps its default, true).
 */
fun User.toEntity(): UserEntity {
    return UserEntity(
        id = id,
        firstName = firstName,
        lastName = lastName,
        emailOrPhone = emailOrPhone,
        dob = dob,
        gender = gender,
        profilePic = profilePic,
        coverPic = coverPic,
        isVerified = isVerified,
        bio = bio,
        followersCount = followersCount,
        followingCount = followingCount,
        postsCount = postsCount,
        joinedDate = joinedDate,
        authToken = authToken
    )
}

/**
 * Stored values go into the camelCase fields, which the model's accessors read first; isOnline is
 * not stored.
 */
fun ChatEntity.toModel(): ChatMessage {
    // The entity's lastMessage column fills the model's message field, and ChatMessage.toEntity
    // below maps it back the same way.
    return ChatMessage(
        id = id,
        threadIdRaw = threadId,
        senderIdRaw = senderId,
        senderNameRaw = senderName,
        senderAvatarRaw = senderAvatar,
        isVerifiedRaw = isVerified,
        message = lastMessage,
        timestamp = timestamp,
        isVoiceMessage = isVoiceMessage,
        isMissedCall = isMissedCall,
        unreadCountRaw = unreadCount
    )
}

/**
 * Stores the resolved values of the model's accessors, whichever JSON key they came from.
 */
fun ChatMessage.toEntity(): ChatEntity {
    return ChatEntity(
        id = id,
        threadId = threadId,
        senderId = senderId,
        senderName = senderName,
        senderAvatar = senderAvatar,
        isVerified = isVerified,
        lastMessage = message,
        timestamp = timestamp,
        isVoiceMessage = isVoiceMessage,
        isMissedCall = isMissedCall,
        unreadCount = unreadCount
    )
}

/**
 * reactions and commentsList come back from their stored JSON.
 */
fun PostEntity.toModel(): Post {
    // fromJson throws if the stored text is not valid JSON for the list type; a stored JSON null
    // yields null, which orEmpty turns into an empty list.
    return Post(
        id = id,
        userId = userId,
        pageId = pageId,
        authorName = authorName,
        authorAvatar = authorAvatar,
        isVerified = isVerified,
        timestamp = timestamp,
        content = content,
        backgroundStyle = backgroundStyle,
        imageUrl = imageUrl,
        videoUrl = videoUrl,
        isVideo = isVideo,
        likesCount = likesCount,
        commentsCount = commentsCount,
        sharesCount = sharesCount,
        viewsCount = viewsCount,
        isLiked = isLiked,
        userReaction = userReaction,
        reactions = reactionsAdapter.fromJson(reactionsJson).orEmpty(),
        commentsList = commentsAdapter.fromJson(commentsJson).orEmpty(),
        privacy = privacy
    )
}

/**
 * Serialises reactions and commentsList to JSON text for the reactionsJson and commentsJson
 * columns; an empty list is stored as [], which PostEntity.toModel reads back as an empty list.
 */
fun Post.toEntity(): PostEntity {
    return PostEntity(
        id = id,
        userId = userId,
        pageId = pageId,
        authorName = authorName,
        authorAvatar = authorAvatar,
        isVerified = isVerified,
        timestamp = timestamp,
        content = content,
        backgroundStyle = backgroundStyle,
        imageUrl = imageUrl,
        videoUrl = videoUrl,
        isVideo = isVideo,
        likesCount = likesCount,
        commentsCount = commentsCount,
        sharesCount = sharesCount,
        viewsCount = viewsCount,
        isLiked = isLiked,
        userReaction = userReaction,
        privacy = privacy,
        reactionsJson = reactionsAdapter.toJson(reactions),
        commentsJson = commentsAdapter.toJson(commentsList)
    )
}
