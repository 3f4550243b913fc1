/*
 * Converts PresignedUploadResponse to and from a JSON object with Moshi. fromJson reads success,
 * message and data, skips unknown keys, and clears one mask bit for each key it sees. If all three
 * keys were present it uses the primary constructor. Otherwise it calls the cached, reflected
 * defaults constructor with the mask. The nested data object is delegated to the adapter Moshi
 * returns for PresignedUploadData.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [PresignedUploadResponse].
 */
class PresignedUploadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresignedUploadResponse>() {

    /**
     * The name order sets the indexes: success is 0, message is 1 and data is 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "message", "data")

    /**
     * This is a primitive boolean adapter, so a JSON null for success throws unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullablePresignedUploadDataAdapter: JsonAdapter<PresignedUploadData?> =
        moshi.adapter(PresignedUploadData::class.java, emptySet(), "data")

    /**
     * The constructor is looked up at most once per thread race and then reused.
     */
    @Volatile
    private var constructorRef: Constructor<PresignedUploadResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PresignedUploadResponse)"

    override fun fromJson(reader: JsonReader): PresignedUploadResponse {
        // The starting value false matches the class default. It is only passed through when bit 0
        // shows the key was read.
        var success = false
        var message: String? = null
        var data: PresignedUploadData? = null
        // Bit 0 is success, bit 1 is message and bit 2 is data. All bits start set.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0x0000_0001.inv()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0002.inv()
                }

                2 -> {
                    // A JSON null here clears bit 2 and stores null.
                    data = nullablePresignedUploadDataAdapter.fromJson(reader)
                    mask = mask and 0x0000_0004.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 means the three low bits are cleared. If message is missing, for example, the
        // mask is 0xFFFFFFFA and defaults are used.
        return if (mask == 0xFFFFFFF8.toInt()) {
            PresignedUploadResponse(
                success = success,
                message = message,
                data = data,
            )
        } else {
            val localConstructor = constructorRef ?: run {
                PresignedUploadResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    PresignedUploadData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            }
            // Set bits in the mask select defaults for success, message or data.
            localConstructor.newInstance(
                success,
                message,
                data,
                mask,
                null,
            )
        }
    }

    /**
     * toJson writes all three keys in the same order as options. A null value throws.
     */
    override fun toJson(writer: JsonWriter, value: PresignedUploadResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullablePresignedUploadDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
