/*
 * Reads and writes PagesListResponse JSON by handing each field to an adapter fetched once from
 * the Moshi instance. fromJson matches keys by their position in options, skips unknown keys and
 * clears one bit of mask for each field it reads. toJson writes all three keys in a fixed order.
 * The reflected constructor is cached in constructorRef after its first use.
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
 * Moshi adapter for [PagesListResponse]. When some fields are absent from the JSON,
 * the object is built through the default-arguments constructor so Kotlin defaults apply.
 */
class PagesListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PagesListResponse>() {

    /**
     * The key order here fixes the indices 0, 1 and 2 that selectName returns in fromJson.
     */
    private val options = JsonReader.Options.of("success", "message", "data")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, kotlin.collections.emptySet(), "success")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, kotlin.collections.emptySet(), "message")
    private val pagesListAdapter = moshi.adapter<List<FlikataPage>>(
        Types.newParameterizedType(List::class.java, FlikataPage::class.java),
        kotlin.collections.emptySet(),
        "data"
    )

    override fun fromJson(reader: JsonReader): PagesListResponse? {
        var success = false
        var message: String? = null
        var data: List<FlikataPage>? = null
        // All bits start set. Reading success, message or data clears bit 0, 1 or 2, so reading
        // all three leaves -8.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success throws instead of falling back to false.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    data = pagesListAdapter.fromJson(reader)
                    if (data == null) {
                        // An explicit null for data throws. Only an absent key gets emptyList().
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask = mask and 4.inv()
                }
                else -> {
                    // Both the unknown name and its value are consumed, so the loop resumes at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 means all three keys were present, so the plain constructor applies and data is
        // non-null.
        if (mask == -8) {
            return PagesListResponse(
                success = success,
                message = message,
                data = data!!
            )
        } else {
            // Uses the constructor that takes the three values plus a bitmask and a marker. For
            // example, JSON with only success gives mask -2, with bits 1 and 2 set, so message and
            // data take their Kotlin defaults and the nulls passed for them are ignored.
            val ctor = constructorRef ?: PagesListResponse::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            return ctor.newInstance(success, message, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PagesListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("data")
        pagesListAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PagesListResponse)"

    /**
     * Volatile makes a constructor cached by one thread visible to others. A race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PagesListResponse>? = null
}
