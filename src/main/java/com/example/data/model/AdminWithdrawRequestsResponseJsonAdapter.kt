/*
 * Reads and writes AdminWithdrawRequestsResponse as a JSON object with the keys "success",
 * "message" and "data". The nested data object is delegated to a Moshi-supplied adapter for
 * AdminWithdrawRequestsData. fromJson skips unknown keys and clears one mask bit per known key it
 * reads. When all three keys are present it builds the object directly; otherwise it passes the
 * mask to a cached reflective constructor so the class defaults apply to the missing keys. toJson
 * writes all three keys in order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminWithdrawRequestsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdminWithdrawRequestsResponse>() {

    /**
     * The order gives the selectName indices: 0 is success, 1 is message and 2 is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableAdminWithdrawRequestsDataAdapter: JsonAdapter<AdminWithdrawRequestsData?> =
        moshi.adapter(AdminWithdrawRequestsData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<AdminWithdrawRequestsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdminWithdrawRequestsResponse)"

    override fun fromJson(reader: JsonReader): AdminWithdrawRequestsResponse? {
        // This local false is only a placeholder; when the key is absent, the mask bit makes the
        // constructor apply the class default instead.
        var success = false
        var message: String? = null
        var data: AdminWithdrawRequestsData? = null

        // Each bit cleared marks a property read from the JSON; set bits fall back to defaults.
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
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    data = nullableAdminWithdrawRequestsDataAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // Clearing bits 0, 1 and 2 of -1 gives ...11111000, which is -8, so every key was read and
        // no defaults are needed.
        if (mask == -8) {
            return AdminWithdrawRequestsResponse(
                success = success,
                message = message,
                data = data
            )
        }

        // The reflective lookup runs once and is cached; a race between threads only repeats the
        // same lookup.
        val localConstructor = constructorRef ?: run {
            constructorRef = AdminWithdrawRequestsResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                AdminWithdrawRequestsData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef!!
        }

        // For example, JSON containing only "success": true leaves mask at -2, so message and data
        // take their class defaults; the final null fills the marker argument.
        return localConstructor.newInstance(success, message, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AdminWithdrawRequestsResponse?) {
        // Callers that may pass null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("data")
        nullableAdminWithdrawRequestsDataAdapter.toJson(writer, value.data)

        writer.endObject()
    }
}
