/*
 * Reads and writes ApiResponse<T> for a single concrete T, which is supplied in types and used to
 * build the adapter for the "data" value. fromJson skips unknown keys and requires "status", since
 * that property has no default. It tracks only message and data in the mask: when both are present
 * it calls the primary constructor, and otherwise it uses a cached reflective constructor that
 * applies the class defaults. A missing status fails on either path before any object is built.
 * toJson writes status, message and data in that order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ApiResponse<T>>() {

    init {
        // types must hold exactly one entry, the resolved argument for T, because types[0] builds
        // the data adapter.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    /**
     * The data adapter is resolved from the runtime type argument, so the same class serves any
     * payload type.
     */
    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<ApiResponse<T>>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"

    override fun fromJson(reader: JsonReader): ApiResponse<T>? {
        var status: String? = null
        var message: String? = null
        var data: T? = null

        // Each bit cleared marks an optional property read from the JSON; set bits fall back to defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // status has no default and so no mask bit; bit 0 stays set whether or not the
                    // key appears.
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    data = nullableTNullableAnyAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -7 is binary ...11111001: bit 0 is always set, and bits 1 and 2 are cleared, so both
        // optional keys were present.
        if (mask == -7) {
            // A missing status is reported as a missing property and not as an unexpected null.
            if (status == null) throw Util.missingProperty("status", "status", reader)
            return ApiResponse<T>(
                status = status,
                message = message,
                data = data
            )
        }

        val localConstructor = constructorRef ?: run {
            // Erasure turns data's parameter into Any, so the looked-up constructor is cast back
            // to the generic type without a check.
            @Suppress("UNCHECKED_CAST")
            constructorRef = ApiResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<ApiResponse<T>>
            constructorRef!!
        }

        // This check also applies on the default path, so a response without status is never
        // built.
        if (status == null) throw Util.missingProperty("status", "status", reader)

        // For example, with only "status" present the mask stays -1, bits 1 and 2 stay set, and
        // message and data take their defaults of null.
        return localConstructor.newInstance(status, message, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
        // Null values are rejected; wrap the adapter with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value.data)

        writer.endObject()
    }
}
