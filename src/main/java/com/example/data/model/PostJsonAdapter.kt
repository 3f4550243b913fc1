/*
 * Converts between a JSON object and a Post using Moshi, handing each property's value to an
 * adapter that is shared by every property of the same type. fromJson matches each key by its
 * position in options and records in a bit mask which of the 21 properties were seen. When every
 * key appeared it calls Post's plain constructor; otherwise it calls a mask-taking constructor,
 * found by reflection and cached in constructorRef, so that Post supplies its own defaults. toJson
 * writes the same 21 keys that fromJson reads.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostJsonAdapter(moshi: Moshi) : JsonAdapter<Post>() {
    /**
     * A name's index in this list is both what selectName returns and the bit that fromJson clears
     * in its mask, so inserting or reordering names shifts both. Index 0 is id and index 20 is
     * privacy.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "user_id", "page_id", "author_name", "author_avatar", "is_verified", "timestamp", "content", "background_style", "image_url", "video_url", "is_video", "likes_count", "comments_count", "shares_count", "views_count", "is_liked", "userReaction", "reactions", "commentsList", "privacy")

    /**
     * This one adapter reads every non-null string property, including id, user_id, author_name
     * and privacy.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Used for properties that may hold JSON null: a null is stored here, whereas stringAdapter's
     * null triggers a throw in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pageId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isVerified")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "likesCount")

    /**
     * Types.newParameterizedType builds List<Reaction> at runtime so that Moshi can resolve the
     * element adapter for Reaction.
     */
    private val listOfReactionAdapter: JsonAdapter<List<Reaction>> = moshi.adapter(Types.newParameterizedType(List::class.java, Reaction::class.java), emptySet(), "reactions")

    private val listOfCommentAdapter: JsonAdapter<List<Comment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(), "commentsList")

    @Volatile
    private var constructorRef: Constructor<Post>? = null

    override fun fromJson(reader: JsonReader): Post {
        // Primitive locals start at false or 0 rather than null. Those placeholders reach Post
        // only when their key is missing, in which case the set mask bit makes Post use its own
        // default, and they keep newInstance from receiving null for a primitive parameter.
        var id: String? = null
        var userId: String? = null
        var pageId: String? = null
        var authorName: String? = null
        var authorAvatar: String? = null
        var isVerified: Boolean? = false
        var timestamp: String? = null
        var content: String? = null
        var backgroundStyle: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
        var isVideo: Boolean? = false
        var likesCount: Int? = 0
        var commentsCount: Int? = 0
        var sharesCount: Int? = 0
        var viewsCount: Int? = 0
        var isLiked: Boolean? = false
        var userReaction: String? = null
        var reactions: List<Reaction>? = null
        var commentsList: List<Comment>? = null
        var privacy: String? = null
        // All 32 bits start set, and reading the key at option index n clears bit n, so a bit that
        // is still set marks an absent property.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their whole value, nested
                    // objects included, so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws through Util.unexpectedNull,
                    // which names both the Kotlin property and the JSON key. A repeated key
                    // overwrites the earlier value, and its bit is already clear.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // An explicit null still clears the bit, so Post receives null for pageId
                    // instead of its default.
                    pageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName", "author_name", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar", "author_avatar", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified", "is_verified", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    backgroundStyle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isVideo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVideo", "is_video", reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount", "likes_count", reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    commentsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentsCount", "comments_count", reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    sharesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharesCount", "shares_count", reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    viewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewsCount", "views_count", reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked", "is_liked", reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    userReaction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    // A null list is rejected in the same way as a required string, while an empty
                    // array yields an empty list.
                    reactions = listOfReactionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reactions", "reactions", reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    commentsList = listOfCommentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentsList", "commentsList", reader)
                    mask = mask and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    privacy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacy", "privacy", reader)
                    mask = mask and 0xFFEFFFFF.toInt()
                }
            }
        }
        reader.endObject()
        // Example: when all 21 keys appear, bits 0 to 20 are cleared and mask equals 0xFFE00000,
        // so every !! below holds, because each required local was either assigned or its read
        // threw. If only privacy is missing, bit 20 stays set, mask is 0xFFF00000, and the else
        // branch runs.
        if (mask == 0xFFE00000.toInt()) {
            return Post(id!!, userId!!, pageId, authorName!!, authorAvatar!!, isVerified!!, timestamp!!, content!!, backgroundStyle, imageUrl, videoUrl, isVideo!!, likesCount!!, commentsCount!!, sharesCount!!, viewsCount!!, isLiked!!, userReaction, reactions!!, commentsList!!, privacy!!)
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the presence mask
            val localConstructor: Constructor<Post>? = constructorRef
            // The cache is read once into localConstructor so that the null test and the call use
            // the same reference.
            return (if (localConstructor == null) {
                // These are Post's 21 property types in declaration order, with primitive classes
                // for Boolean and Int, followed by an Int for the mask and the marker type. If
                // they don't match, getDeclaredConstructor throws NoSuchMethodException. The
                // trailing null passed to newInstance fills the marker slot.
                val paramsClasses = arrayOf<Class<*>>(
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType!!, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                    Boolean::class.javaPrimitiveType!!, String::class.java, List::class.java, List::class.java, String::class.java,
                    Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                val newCons = Post::class.java.getDeclaredConstructor(*paramsClasses)
                constructorRef = newCons
                newCons
            } else {
                localConstructor
            }).newInstance(
                id, userId, pageId, authorName, authorAvatar, isVerified, timestamp, content, backgroundStyle,
                imageUrl, videoUrl, isVideo, likesCount, commentsCount, sharesCount, viewsCount, isLiked,
                userReaction, reactions, commentsList, privacy, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Post?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written, nullable ones included, under the exact spelling that options
        // uses, so a written Post can be read back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("page_id")
        nullableStringAdapter.toJson(writer, value.pageId)
        writer.name("author_name")
        stringAdapter.toJson(writer, value.authorName)
        writer.name("author_avatar")
        stringAdapter.toJson(writer, value.authorAvatar)
        writer.name("is_verified")
        booleanAdapter.toJson(writer, value.isVerified)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("background_style")
        nullableStringAdapter.toJson(writer, value.backgroundStyle)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value.videoUrl)
        writer.name("is_video")
        booleanAdapter.toJson(writer, value.isVideo)
        writer.name("likes_count")
        intAdapter.toJson(writer, value.likesCount)
        writer.name("comments_count")
        intAdapter.toJson(writer, value.commentsCount)
        writer.name("shares_count")
        intAdapter.toJson(writer, value.sharesCount)
        writer.name("views_count")
        intAdapter.toJson(writer, value.viewsCount)
        writer.name("is_liked")
        booleanAdapter.toJson(writer, value.isLiked)
        // This key is camelCase, unlike its neighbours, and must match its entry in options, or
        // userReaction would be dropped on a round trip.
        writer.name("userReaction")
        nullableStringAdapter.toJson(writer, value.userReaction)
        writer.name("reactions")
        listOfReactionAdapter.toJson(writer, value.reactions)
        writer.name("commentsList")
        listOfCommentAdapter.toJson(writer, value.commentsList)
        writer.name("privacy")
        stringAdapter.toJson(writer, value.privacy)
        writer.endObject()
    }

    /**
     * Identifies the adapter by the type it handles when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Post)"
    }
}
