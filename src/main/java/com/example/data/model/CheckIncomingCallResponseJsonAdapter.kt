/*
 * Reads and writes CheckIncomingCallResponse with Moshi. fromJson records each of the three known
 * keys in a local, clears that key's mask bit and skips any other key. If all three keys appeared,
 * it calls the primary constructor. Otherwise it calls the cached synthetic default-argument
 * constructor so that absent fields keep their declared defaults. toJson always writes all three
 * keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckIncomingCallResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckIncomingCallResponse>() {

    /**
     * The indexes 0, 1 and 2 returned by selectName match the order of these names and the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    private val nullableIncomingCallDataAdapter: JsonAdapter<IncomingCallData?> = moshi.adapter(IncomingCallData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<CheckIncomingCallResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CheckIncomingCallResponse)"

    override fun fromJson(reader: JsonReader): CheckIncomingCallResponse {
        var success = false
        var message: String? = null
        var data: IncomingCallData? = null
        // Bits 0, 1 and 2 stand for success, message and data; a bit that stays set means that key
        // was absent.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success throws, while null for message or data is accepted
                    // and counts as present.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0x0001.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0002.inv()
                }
                2 -> {
                    data = nullableIncomingCallDataAdapter.fromJson(reader)
                    mask = mask and 0x0004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 to 2 cleared is -8; with only "success" present the mask is -2, so the
        // reflective branch runs and message and data take their defaults.
        return if (mask == -0x0008) {
            CheckIncomingCallResponse(
                success = success,
                message = message,
                data = data
            )
        } else {
            // The Int parameter holds the mask and the marker type completes the synthetic
            // constructor's signature; the result is cached in constructorRef for later calls.
            val constructor = constructorRef ?: CheckIncomingCallResponse::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                IncomingCallData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The values for absent keys are placeholders that the constructor replaces by reading
            // their set mask bits; null fills the marker slot.
            constructor.newInstance(
                success,
                message,
                data,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CheckIncomingCallResponse?) {
        // A null value throws; wrapping the adapter with nullSafe lets null be written.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableIncomingCallDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
