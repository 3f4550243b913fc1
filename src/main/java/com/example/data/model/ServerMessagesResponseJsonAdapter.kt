/*
 * Reads and writes the ServerMessagesResponse envelope with Moshi, decoding the nested data object
 * through the adapter Moshi resolves for ServerMessagesData. Each recognized key clears one mask
 * bit. With all three keys present the constructor runs directly. Otherwise the cached reflective
 * default-arguments constructor fills the rest from the declared defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerMessagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ServerMessagesResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "message", "data"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    /**
     * Adapter for the nested data object; its result is stored without a null check, unlike
     * success.
     */
    private val nullableServerMessagesDataAdapter: JsonAdapter<ServerMessagesData?> = moshi.adapter(ServerMessagesData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<ServerMessagesResponse>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ServerMessagesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ServerMessagesResponse {
        // Starts as false rather than null because the reflective call passes it to a primitive
        // boolean parameter.
        var success: Boolean? = false
        var message: String? = null
        var data: ServerMessagesData? = null
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for success is rejected even though the property has a default;
                    // only a missing key yields false.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    data = nullableServerMessagesDataAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means bits 0x1, 0x2 and 0x4 are all cleared. For {"success":true,"data":null} the
        // mask is -6. Bit 0x2 stays set, so the reflective constructor supplies message's default
        // null, while data keeps the explicit null.
        if (mask == -8) {
            return ServerMessagesResponse(
                success = success!!,
                message = message,
                data = data,
            )
        } else {
            // Looked up on first use of the default path and reused afterwards; the final
            // parameter type comes from Util.DEFAULT_CONSTRUCTOR_MARKER.
            val localConstructor: Constructor<ServerMessagesResponse> = this.constructorRef ?:
            ServerMessagesResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType!!, String::class.java, ServerMessagesData::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(success, message, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ServerMessagesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all three keys in order; a null message or data goes to the writer, whose
        // serializeNulls setting decides whether the key appears.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableServerMessagesDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
