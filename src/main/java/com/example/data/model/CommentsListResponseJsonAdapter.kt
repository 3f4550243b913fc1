/*
 * Converts CommentsListResponse to and from a JSON object with the keys success, message and data,
 * handing each value to a per-type adapter taken from the Moshi instance at construction. fromJson
 * records which keys appeared in a bitmask. It then picks either the plain constructor or a
 * reflective defaults constructor, which it caches in a volatile field. toJson writes all three
 * keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentsListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommentsListResponse>() {
    /**
     * The index order here (0 success, 1 message, 2 data) must match the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableListOfCommentAdapter: JsonAdapter<List<Comment>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(),
            "data")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CommentsListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentsListResponse {
        var success: Boolean? = false
        var message: String? = null
        var data: List<Comment>? = null
        // Every bit starts set, and reading key i clears bit i, so a bit still set afterwards
        // marks a property absent from the JSON.
        var mask0 = -1
        reader.beginObject(	)
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for success throws instead of falling back to the
                    // false default.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    data = nullableListOfCommentAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                else -> {
                    // Unknown name, skip it.
                }
            }
        }
        reader.endObject()
        // Reading all three keys clears bits 0–2 of -1, giving 0xfffffff8, so the ordinary
        // constructor applies. For example, a body with only success and data leaves bit 1 set
        // (mask 0xfffffffa) and takes the else branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            CommentsListResponse(
                success = success!!,
                message = message,
                data = data
            )
        } else {
            // Kotlin's default-argument constructor takes the values plus the mask, and each set
            // bit makes it substitute that parameter's declared default. It is looked up once and
            // reused.
            val constructorRef = this.constructorRef ?: CommentsListResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructorRef.newInstance(
                success,
                message,
                data,
                mask0,
                null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<CommentsListResponse>? = null
    override fun toJson(writer: JsonWriter, value_: CommentsListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableListOfCommentAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
