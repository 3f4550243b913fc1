/*
 * Converts between JSON objects with keys success, message and data and StoriesResponse, using one
 * Moshi adapter per field type. fromJson reads the keys in any order and records in a bitmask
 * which ones it saw. If any key is missing, it builds the object through Kotlin's defaults
 * constructor, which it finds by reflection once and caches. toJson always writes all three keys
 * in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StoriesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StoriesResponse>() {
    /**
     * The position of each name here is what selectName returns below: 0 for success, 1 for
     * message, 2 for data, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableListOfStoryAdapter: JsonAdapter<List<Story>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Story::class.java),
            emptySet(),
            "data",
        )

    /**
     * Volatile makes the cached constructor visible to other threads; two threads racing on the
     * first lookup would just store equal constructors.
     */
    @Volatile
    private var constructorRef: Constructor<StoriesResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StoriesResponse)"

    override fun fromJson(reader: JsonReader): StoriesResponse {
        // All bits start set, and each key that is read clears its own bit (success 1, message 2,
        // data 4), so a bit still set means that parameter takes its default.
        var mask0 = -1
        var success: Boolean? = false
        var message: String? = null
        var data: List<Story>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here because success is not nullable.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    data = nullableListOfStoryAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 gives -8, so this branch runs only when all three keys
        // appeared; a repeated key clears the same bit again and its last value wins.
        return if (mask0 == -8) {
            StoriesResponse(
                success = success!!,
                message = message,
                data = data,
            )
        } else {
            // Some fields were absent; let the synthetic defaults constructor fill them in
            val localConstructorRef = this.constructorRef
                ?: StoriesResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
            // For JSON holding only success and data, the mask is -1 & ~1 & ~4 = -6, so bit 2
            // stays set and message takes its declared default instead of the null passed for it;
            // the final null fills the marker parameter.
            localConstructorRef.newInstance(
                success,
                message,
                data,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StoriesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableListOfStoryAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
