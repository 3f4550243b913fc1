/*
 * Converts between JSON objects and ReelModel instances using Moshi. fromJson matches each key
 * against the options table, reads the value with the adapter for its type, and clears one bit of
 * a mask for each key seen. It then builds the model through the primary constructor if every key
 * was present, or through Kotlin's default-argument constructor otherwise. toJson writes every
 * property back under the same key names in a fixed order. Delegate adapters are resolved once
 * from the Moshi instance at construction, and the reflective constructor is looked up lazily and
 * cached in constructorRef.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for ReelModel.
 */
class ReelModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReelModel>() {

    // Cached synthetic constructor used when some fields fall back to their defaults
    @Volatile
    private var constructorRef: Constructor<ReelModel>? = null

    /**
     * Key order here fixes the index selectName returns, so each branch index in fromJson and its
     * mask bit (1 shl index) must stay aligned with this list; inserting a key shifts every later
     * branch and bit.
     */
    private val options = JsonReader.Options.of(
        "id", "userId", "authorName", "authorAvatar", "isVerified",
        "mediaUrl", "caption", "audioTitle", "likesCount", "commentsCount",
        "sharesCount", "viewsCount", "isLiked", "userReaction", "isFollowing", "comments"
    )

    /**
     * Shared by every non-null string property, including viewsCount, so one adapter instance
     * serves all those reads and writes.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "isVerified")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "likesCount")
    /**
     * Kept apart from stringAdapter because userReaction is the only property read without a null
     * check; every other read rejects a JSON null with Util.unexpectedNull.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "userReaction")
    /**
     * The list type is built with Types.newParameterizedType so Moshi resolves the element adapter
     * for ReelCommentItem rather than treating the list as raw.
     */
    private val mutableListOfReelCommentItemAdapter = moshi.adapter<MutableList<ReelCommentItem>>(
        Types.newParameterizedType(MutableList::class.java, ReelCommentItem::class.java),
        emptySet(),
        "comments",
    )

    override fun fromJson(reader: JsonReader): ReelModel? {
        // All bits start set; each branch clears the bit for its key, so a bit still set after the
        // loop marks a property absent from the JSON, whose constructor default must be used.
        var mask = -1
        // These starting values are only placeholders; for an absent key the constructor default
        // replaces them, so they never reach the model by themselves.
        var id: String? = null
        var userId: String? = null
        var authorName: String? = null
        var authorAvatar: String? = null
        var isVerified = false
        var mediaUrl: String? = null
        var caption: String? = null
        var audioTitle: String? = null
        var likesCount = 0
        var commentsCount = 0
        var sharesCount = 0
        var viewsCount: String? = null
        var isLiked = false
        var userReaction: String? = null
        var isFollowing = false
        var comments: MutableList<ReelCommentItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    authorName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("authorName", "authorName", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    authorAvatar = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("authorAvatar", "authorAvatar", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isVerified = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isVerified", "isVerified", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    mediaUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mediaUrl", "mediaUrl", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    caption = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("caption", "caption", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    audioTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("audioTitle", "audioTitle", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    likesCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("likesCount", "likesCount", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    commentsCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("commentsCount", "commentsCount", reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    sharesCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sharesCount", "sharesCount", reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    viewsCount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("viewsCount", "viewsCount", reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    isLiked = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLiked", "isLiked", reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    // A JSON null is accepted here and still clears bit 8192, so an explicit null
                    // overrides the constructor default, while a missing key keeps that default.
                    userReaction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    isFollowing = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isFollowing", "isFollowing", reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    comments = mutableListOfReelCommentItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("comments", "comments", reader)
                    mask = mask and 32768.inv()
                }
            }
        }
        reader.endObject()

        // -65536 is -1 with its low 16 bits cleared, meaning all 16 keys were seen, so every !!
        // holds and the ordinary constructor runs without reflection. A duplicate key just
        // overwrites the earlier value, since clearing a bit twice changes nothing.
        if (mask == -65536) {
            return ReelModel(
                id = id!!,
                userId = userId!!,
                authorName = authorName!!,
                authorAvatar = authorAvatar!!,
                isVerified = isVerified,
                mediaUrl = mediaUrl!!,
                caption = caption!!,
                audioTitle = audioTitle!!,
                likesCount = likesCount,
                commentsCount = commentsCount,
                sharesCount = sharesCount,
                viewsCount = viewsCount!!,
                isLiked = isLiked,
                userReaction = userReaction,
                isFollowing = isFollowing,
                comments = comments!!,
            )
        }

        // Reached when any key was missing: for example, JSON lacking only comments leaves bit
        // 32768 set, giving a mask of -32768. The synthetic constructor takes the 16 properties,
        // the Int mask and a DefaultConstructorMarker, and these parameter types must match
        // ReelModel's declared order or getDeclaredConstructor throws. It is cached after the
        // first lookup so later partial objects skip the reflective search.
        val constructor = constructorRef ?: ReelModel::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            MutableList::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Kotlin's default-argument constructor substitutes the default for each parameter whose
        // mask bit is set, so the null or zero placeholders for absent keys are ignored; the
        // trailing null fills the marker slot.
        return constructor.newInstance(
            id,
            userId,
            authorName,
            authorAvatar,
            isVerified,
            mediaUrl,
            caption,
            audioTitle,
            likesCount,
            commentsCount,
            sharesCount,
            viewsCount,
            isLiked,
            userReaction,
            isFollowing,
            comments,
            mask,
            null,
        )
    }

    /**
     * Writes every property under the same key names that fromJson reads, in the order of the
     * options table.
     */
    override fun toJson(writer: JsonWriter, value_: ReelModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("authorName")
        stringAdapter.toJson(writer, value_.authorName)
        writer.name("authorAvatar")
        stringAdapter.toJson(writer, value_.authorAvatar)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("mediaUrl")
        stringAdapter.toJson(writer, value_.mediaUrl)
        writer.name("caption")
        stringAdapter.toJson(writer, value_.caption)
        writer.name("audioTitle")
        stringAdapter.toJson(writer, value_.audioTitle)
        writer.name("likesCount")
        intAdapter.toJson(writer, value_.likesCount)
        writer.name("commentsCount")
        intAdapter.toJson(writer, value_.commentsCount)
        writer.name("sharesCount")
        intAdapter.toJson(writer, value_.sharesCount)
        writer.name("viewsCount")
        stringAdapter.toJson(writer, value_.viewsCount)
        writer.name("isLiked")
        booleanAdapter.toJson(writer, value_.isLiked)
        writer.name("userReaction")
        // Only userReaction goes through the nullable adapter; each other property uses an adapter
        // that expects a value.
        nullableStringAdapter.toJson(writer, value_.userReaction)
        writer.name("isFollowing")
        booleanAdapter.toJson(writer, value_.isFollowing)
        writer.name("comments")
        mutableListOfReelCommentItemAdapter.toJson(writer, value_.comments)
        writer.endObject()
    }

    /**
     * Names the model this adapter handles when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ReelModel)"
}
