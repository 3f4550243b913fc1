/*
 * Converts VerificationPackagesResponse to and from JSON with Moshi. The field adapters are
 * fetched from the Moshi instance once, when the adapter is built. fromJson reads the object key
 * by key, hands each known key to its adapter, and uses a bitmask to record which keys appeared.
 * If all three keys are present, it calls the primary constructor directly. Otherwise it finds the
 * data class's defaults constructor by reflection, caches it, and passes it the mask so that
 * absent properties take their declared defaults. toJson writes all three keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class VerificationPackagesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerificationPackagesResponse>() {

    /**
     * The order of these keys fixes the indices that selectName returns, and the when branches
     * below depend on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableVerificationPackagesDataAdapter: JsonAdapter<VerificationPackagesData?> =
        moshi.adapter(VerificationPackagesData::class.java, emptySet(), "data")

    /**
     * Holds the reflective defaults constructor, which is looked up on the first decode that has a
     * missing key and then reused.
     */
    @Volatile
    private var constructorRef: Constructor<VerificationPackagesResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VerificationPackagesResponse)"

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader): VerificationPackagesResponse {
        var success: Boolean? = false
        var message: String? = null
        var data: VerificationPackagesData? = null
        // Starts with every bit set. Bits 0, 1 and 2 are cleared when success, message and data
        // are read, so a bit that is still set marks an absent key. An explicit JSON null for
        // message or data still counts as present.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success is rejected here, because the property is a non-null
                    // Boolean.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0b001.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0b010.inv()
                }
                2 -> {
                    data = nullableVerificationPackagesDataAdapter.fromJson(reader)
                    mask = mask and 0b100.inv()
                }
                -1 -> {
                    // Keys that are not in options are consumed together with their values and
                    // then ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The value -8 has the low three bits cleared, so all three keys were present. Example:
        // input with only success and data gives -1 and not 1 and not 4, which is -6; bit 1 stays
        // set, so message takes its default.
        when (mask) {
            -8 -> return VerificationPackagesResponse(success!!, message, data)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val localConstructorRef = constructorRef ?: VerificationPackagesResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    VerificationPackagesData::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
                // The mask tells the constructor which arguments to replace with defaults. When
                // success is absent, the false placeholder is passed but replaced, because its bit
                // is still set. The trailing null fills the marker parameter.
                return localConstructorRef.newInstance(success, message, data, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: VerificationPackagesResponse?) {
        // This adapter does not accept a null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableVerificationPackagesDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
