/*
 * Converts UserProfileResponse to and from JSON with Moshi. fromJson records which of the three
 * keys appear in a bit mask and uses the plain constructor when all three are present. Otherwise
 * it uses a cached reflected constructor that fills in defaults for the absent keys. toJson always
 * writes all three keys, and the nested data object is handled by whatever adapter Moshi supplies
 * for UserProfileData.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    /**
     * A non-nullable Boolean adapter, so the success key may be absent but may not be JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val nullableUserProfileDataAdapter: JsonAdapter<UserProfileData?> =
        moshi.adapter(UserProfileData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<UserProfileResponse>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserProfileResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UserProfileResponse {
        // Starts as false only to match the declared default; the mask, not this value, decides
        // whether the default is used.
        var success: Boolean? = false
        var message: String? = null
        var data: UserProfileData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    // 0xfffffffe clears bit 0, the same as 0x1.inv().
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    data = nullableUserProfileDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is 0xfffffff8, with bits 0 to 2 cleared, meaning all three keys were seen. Example:
        // {"success":true,"data":{}} leaves bit 1 set, so mask0 = -6 and the reflected path gives
        // message its default.
        if (mask0 == -8) {
            return UserProfileResponse(
                success = success!!,
                message = message,
                data = data,
            )
        } else {
            // The expected signature is primitive boolean, String, UserProfileData, an int mask
            // and the marker, with the three properties in declaration order.
            val localConstructor = this.constructorRef ?: UserProfileResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                String::class.java, UserProfileData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Bits still set in mask0 select defaults, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                success,
                message,
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileResponse?) {
        // A null response is rejected rather than written as JSON null, as in the profile adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableUserProfileDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
