/*
 * Converts InitiateCallResponse to and from JSON with the same bitmask scheme as the call-data
 * adapter. Reading each of the three keys clears one mask bit. When all three keys are present the
 * plain constructor is used; otherwise the cached default-arguments constructor is used. The
 * nested data object is read and written by the adapter Moshi supplies for InitiateCallData.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class InitiateCallResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InitiateCallResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val nullableInitiateCallDataAdapter: JsonAdapter<InitiateCallData?> =
            moshi.adapter(InitiateCallData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<InitiateCallResponse>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("InitiateCallResponse").append(')') }

    override fun fromJson(reader: JsonReader): InitiateCallResponse {
        var success: Boolean? = false
        var message: String? = null
        var data: InitiateCallData? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    // success is non-null, so an explicit JSON null fails parsing instead of
                    // falling back to false.
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null is stored as null and still clears bit 1, which matches the
                    // default anyway.
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    data = nullableInitiateCallDataAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0–2 cleared, meaning all three keys were read. A body with only
        // success leaves 0xfffffffe, so message and data take their null defaults.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters have defaults
            return InitiateCallResponse(
                success = success!!,
                message = message,
                data = data
            )
        }

        // The parameters are the three property types, then the mask and the marker that Kotlin's
        // default-arguments constructor requires.
        val localConstructor = this.constructorRef ?: InitiateCallResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, InitiateCallData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            success,
            message,
            data,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: InitiateCallResponse?) {
        // Only the non-null form is handled here; a nullable response needs the adapter wrapped
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableInitiateCallDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
