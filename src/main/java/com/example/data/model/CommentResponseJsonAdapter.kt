/*
 * Converts CommentResponse objects to and from JSON with the keys success, message and data,
 * passing the nested comment to the Comment adapter from the same Moshi instance. fromJson tracks
 * the keys it has seen in a bitmask and uses the defaults constructor when any are absent. toJson
 * always writes all three keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentResponse>() {

    @Volatile
    private var constructorRef: Constructor<CommentResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "message",
        "data"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "success"
    )

    /**
     * Nullable adapter: a JSON null for message is accepted and still counts as present.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "message"
    )

    private val nullableCommentAdapter: JsonAdapter<Comment?> = moshi.adapter(
        Comment::class.java, emptySet(), "data"
    )

    override fun toString() =
        StringBuilder(37).append("GeneratedJsonAdapter(CommentResponse)").toString()

    override fun fromJson(reader: JsonReader): CommentResponse? {
        var success: Boolean = false
        var message: String? = null
        var data: Comment? = null

        // Each field read clears its bit; set bits mark fields left to their defaults
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit null clears bit 1 like any other value, and it matches the
                    // declared default of null anyway.
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    data = nullableCommentAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reading all three keys gives -8. For example, an object holding only success leaves mask
        // -2, so message and data take their null defaults through the constructor below.
        if (mask == -8) {
            return CommentResponse(
                success = success,
                message = message,
                data = data
            )
        } else {
            // Missing fields go through the synthetic defaults constructor
            val constructor = this.constructorRef ?: CommentResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, String::class.java, Comment::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The set bits in the mask choose which of the three arguments are replaced by
            // defaults; the trailing null fills the marker slot.
            return constructor.newInstance(
                success, message, data, mask, null
            )
        }
    }

    /**
     * A null message or data is written as JSON null, which the writer may drop along with its
     * name unless serializeNulls is enabled.
     */
    override fun toJson(writer: JsonWriter, value: CommentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableCommentAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
