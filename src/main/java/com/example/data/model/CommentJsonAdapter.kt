/*
 * Converts Comment objects to and from JSON objects with the ten keys listed in options, using one
 * Moshi adapter per field type. fromJson records which keys appeared in a bitmask. If all ten were
 * seen it calls the normal constructor; otherwise it passes the mask to Comment's
 * default-arguments constructor so absent fields take their declared defaults. Replies go through
 * listOfCommentAdapter, so a reply tree is read and written recursively.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Comment>() {

    /**
     * Lazily cached defaults constructor, volatile so a value stored by one thread is visible to
     * others; concurrent first calls may each repeat the same reflection lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Comment>? = null

    /**
     * Key order fixes the indexes selectName returns, and the when branches in fromJson match them
     * by position, so reordering one without the other maps values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "postId",
        "authorName",
        "authorAvatar",
        "isVerified",
        "text",
        "timestamp",
        "likesCount",
        "isLiked",
        "replies"
    )

    /**
     * One adapter serves all six String fields; the last argument only names a field for lookup
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "isVerified"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "likesCount"
    )

    /**
     * Each list element is decoded by the Comment adapter from the same Moshi instance, so replies
     * nested at any depth are handled by recursion.
     */
    private val listOfCommentAdapter: JsonAdapter<List<Comment>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(), "replies"
    )

    /**
     * Capacity 29 is exactly the length of the appended text.
     */
    override fun toString() =
        StringBuilder(29).append("GeneratedJsonAdapter(Comment)").toString()

    /**
     * The reader must be at the start of an object. A JSON null for any key throws through
     * Util.unexpectedNull, because no Comment field is nullable. A key repeated in the input keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): Comment? {
        var id: String? = null
        var postId: String? = null
        var authorName: String? = null
        var authorAvatar: String? = null
        var isVerified: Boolean = false
        var text: String? = null
        var timestamp: String? = null
        var likesCount: Int = 0
        var isLiked: Boolean = false
        var replies: List<Comment>? = null

        // Each field read clears its bit; set bits mark fields left to their defaults
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clearing bit 0 marks id as read; each later branch clears the next power of
                    // two, ending with 512 for replies.
                    mask = mask and 1.inv()
                }
                1 -> {
                    postId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId", "postId", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName", "authorName", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar", "authorAvatar", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified", "isVerified", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount", "likesCount", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked", "isLiked", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    // A JSON null list throws here rather than falling back to the empty default.
                    replies = listOfCommentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replies", "replies", reader)
                    mask = mask and 512.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole value, including nested
                    // arrays and objects, so extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reading all ten keys zeroes the low ten bits of -1, giving -1024. For example, a payload
        // with only id and text gives -1 minus 1 minus 32 = -34 and takes the else branch.
        if (mask == -1024) {
            // Every key was read, so each String and the list hold non-null values and the !!
            // assertions cannot fail.
            return Comment(
                id = id!!,
                postId = postId!!,
                authorName = authorName!!,
                authorAvatar = authorAvatar!!,
                isVerified = isVerified,
                text = text!!,
                timestamp = timestamp!!,
                likesCount = likesCount,
                isLiked = isLiked,
                replies = replies!!
            )
        } else {
            // Missing fields go through the synthetic defaults constructor
            val constructor = this.constructorRef ?: Comment::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Set mask bits tell the constructor which arguments to replace with declared
            // defaults, so with mask -34 the null and zero placeholders become empty strings,
            // false, 0 or emptyList. The trailing null fills the marker parameter.
            return constructor.newInstance(
                id, postId, authorName, authorAvatar, isVerified,
                text, timestamp, likesCount, isLiked, replies, mask, null
            )
        }
    }

    /**
     * Writes every field, defaults included, in options order; a null value throws, so nullable
     * use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Comment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("postId")
        stringAdapter.toJson(writer, value.postId)
        writer.name("authorName")
        stringAdapter.toJson(writer, value.authorName)
        writer.name("authorAvatar")
        stringAdapter.toJson(writer, value.authorAvatar)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value.isVerified)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.name("likesCount")
        intAdapter.toJson(writer, value.likesCount)
        writer.name("isLiked")
        booleanAdapter.toJson(writer, value.isLiked)
        writer.name("replies")
        listOfCommentAdapter.toJson(writer, value.replies)
        writer.endObject()
    }
}
