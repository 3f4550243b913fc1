/*
 * Converts RecordViewResponse to and from a JSON object with the keys success, message and data.
 * The nested data object goes to whatever adapter Moshi supplies for RecordViewData. fromJson
 * reads the keys in any order and clears one mask bit for each key it sees. When all three keys
 * appear, it calls the constructor directly; otherwise a cached reflective constructor fills in
 * defaults for the absent keys. toJson writes all three keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecordViewResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecordViewResponse>() {
    /**
     * selectName returns 0 for success, 1 for message, 2 for data and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val nullableRecordViewDataAdapter: JsonAdapter<RecordViewData?> =
        moshi.adapter(RecordViewData::class.java, emptySet(), "data")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RecordViewResponse").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<RecordViewResponse>? = null

    override fun fromJson(reader: JsonReader): RecordViewResponse {
        var success: Boolean? = false
        // Bits 0 to 2 start set and are cleared as success, message and data are read, so a bit
        // that stays set marks an absent key.
        var _mask0 = -1
        reader.beginObject()
        var message: String? = null
        var data: RecordViewData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success throws an error that names the property, the key and
                    // the reader's path.
                    success = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x2.inv()
                }

                2 -> {
                    // A JSON null stores null and clears the bit, so data becomes null and not its
                    // default.
                    data = nullableRecordViewDataAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"success": true} leaves the mask at 0xfffffffe, so the comparison fails and
        // the path below gives message and data their declared defaults.
        if (_mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are non-null, we can call the constructor
            return RecordViewResponse(
                success = success!!,
                message = message,
                data = data,
            )
        }
        val localConstructorRef = this.constructorRef
        val localConstructor: Constructor<RecordViewResponse> =
        if (localConstructorRef == null) {
            // The lookup uses the three value types, an int mask and Kotlin's default-constructor
            // marker, and the result is cached for later calls.
            RecordViewResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, String::class.java, RecordViewData::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        }
        else {
            localConstructorRef
        }
        return localConstructor.newInstance(
            success,
            message,
            data,
            _mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecordViewResponse?) {
        if (value_ == null) {
            // A null response is rejected; nullSafe() gives a wrapper that writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("data")
        // A null data is passed to the nested adapter, and the writer's serializeNulls setting
        // decides whether the key keeps a null.
        nullableRecordViewDataAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
