/*
 * Converts DepositMethodsResponse to and from JSON with Moshi. Reading matches each key against a
 * fixed name table and hands the value to a per-field adapter. It records in a bit mask which keys
 * appeared, and the mask decides between the plain constructor and a cached reflective one that
 * fills in defaults. Writing emits all three keys in a fixed order.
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
 * GeneratedJsonAdapter for [com.example.data.model.DepositMethodsResponse].
 */
class DepositMethodsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DepositMethodsResponse>() {
    /**
     * The order here fixes the branch numbers used in fromJson: 0 is success, 1 is message and 2
     * is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "success")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val nullableListOfDepositMethodAdapter = moshi.adapter<List<DepositMethod>?>(
        Types.newParameterizedType(List::class.java, DepositMethod::class.java),
        emptySet(),
        "data"
    )

    /**
     * Caches the reflective constructor lookup. Two first calls at the same time may each do the
     * lookup, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<DepositMethodsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DepositMethodsResponse)"

    override fun fromJson(reader: JsonReader): DepositMethodsResponse {
        var success: Boolean? = false
        var message: String? = null
        var data: List<DepositMethod>? = null
        // All bits start set, and each key read clears its bit (1, 2 or 4). A bit still set means
        // that field takes its declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success throws instead of falling back to false.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    data = nullableListOfDepositMethodAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With all three keys read, -1 with bits 1, 2 and 4 cleared is -8. If only success was
        // read, the mask is -2, so the else branch gives message and data their defaults.
        return if (mask == -8) {
            DepositMethodsResponse(
                success = success ?: false,
                message = message,
                data = data
            )
        } else {
            val currentCtor = constructorRef ?: DepositMethodsResponse::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask tells this constructor which parameters to replace with defaults, and the
            // trailing null fills the marker parameter.
            currentCtor.newInstance(success, message, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DepositMethodsResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableListOfDepositMethodAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
