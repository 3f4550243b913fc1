/*
 * Converts a WithdrawMethodsResponse to and from a JSON object with the keys success, message and
 * data. Each value goes through a nested adapter that is taken from Moshi once, at construction.
 * fromJson accepts the keys in any order and tracks which ones it saw in a bit mask. It then calls
 * either the plain constructor or Kotlin's defaults constructor, which is found by reflection and
 * cached.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawMethodsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawMethodsResponse>() {
    /**
     * selectName returns a name's position in this list, so this order must match the branch
     * numbers in fromJson.
     */
    private val options = JsonReader.Options.of(
        "success",
        "message",
        "data"
    )

    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet<Annotation>(),
        "success"
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet<Annotation>(),
        "message"
    )

    private val nullableListOfWithdrawMethodAdapter = moshi.adapter<List<WithdrawMethod>?>(
        Types.newParameterizedType(List::class.java, WithdrawMethod::class.java),
        emptySet<Annotation>(),
        "data"
    )

    /**
     * Looked up on the first read that lacks a key and reused after that; volatile so other
     * threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WithdrawMethodsResponse>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("WithdrawMethodsResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): WithdrawMethodsResponse {
        var success: Boolean? = false
        var message: String? = null
        var data: List<WithdrawMethod>? = null
        // All bits start set, and reading a key clears its bit (success 1, message 2, data 4). A
        // key present with a JSON null still clears its bit, so null is passed instead of the
        // default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    data = nullableListOfWithdrawMethodAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, so every key was seen. Example: a body with
        // only success leaves -1 and not 1 = -2, so message and data take their declared defaults.
        if (mask0 == -8) {
            return WithdrawMethodsResponse(
                success!!,
                message,
                data
            )
        } else {
            // Defaults constructor: (params..., mask, DefaultConstructorMarker)
            val localConstructor = this.constructorRef ?:
                WithdrawMethodsResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot; any bit still set makes
            // that parameter take its default.
            return localConstructor.newInstance(
                success,
                message,
                data,
                mask0,
                null
            )
        }
    }

    /**
     * All three names are always written, in this fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: WithdrawMethodsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableListOfWithdrawMethodAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
