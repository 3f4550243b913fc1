/*
 * Converts InitiateCallData to and from JSON without reflecting over its properties. fromJson
 * reads keys in any order and matches them against options. It decodes each value with the adapter
 * for its type and records in a bitmask which keys were seen. When all eight keys appear it calls
 * the normal constructor. Otherwise it passes the mask to Kotlin's default-arguments constructor,
 * found once by reflection and cached, so absent properties take their declared defaults. toJson
 * writes all eight keys in one fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class InitiateCallDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InitiateCallData>() {
    /**
     * selectName returns a name's position in this list, so the order must match the 0–7 branches
     * in fromJson and the mask bits they clear.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("call_id",
            "channel_name", "caller_id", "receiver_id", "caller_name", "caller_avatar",
            "caller_verified", "status")

    /**
     * One adapter per value type is reused for every property of that type; this one serves
     * callId, callerId and receiverId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "callId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "channelName")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "callerVerified")

    @Volatile
    private var constructorRef: Constructor<InitiateCallData>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("InitiateCallData").append(')') }

    override fun fromJson(reader: JsonReader): InitiateCallData {
        // These starting values are placeholders: for any key missing from the JSON, the mask
        // tells the constructor to ignore them and use the declared default.
        var callId: Int? = 0
        var channelName: String? = null
        var callerId: Int? = 0
        var receiverId: Int? = 0
        var callerName: String? = null
        var callerAvatar: String? = null
        var callerVerified: Boolean? = false
        var status: String? = null
        // All bits start set, and reading the key at options index n clears bit n, so a bit still
        // set means that property was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    callId = intAdapter.fromJson(reader)
                    // An explicit JSON null is rejected instead of being replaced by the default,
                    // because the property is non-null.
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "call_id", reader)
                    }
                    // Clearing bit 0 marks callId as present; a repeated key overwrites the
                    // earlier value and clears the same bit again.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    channelName = stringAdapter.fromJson(reader)
                    if (channelName == null) {
                        throw Util.unexpectedNull("channelName", "channel_name", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    callerId = intAdapter.fromJson(reader)
                    if (callerId == null) {
                        throw Util.unexpectedNull("callerId", "caller_id", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    receiverId = intAdapter.fromJson(reader)
                    if (receiverId == null) {
                        throw Util.unexpectedNull("receiverId", "receiver_id", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    callerName = stringAdapter.fromJson(reader)
                    if (callerName == null) {
                        throw Util.unexpectedNull("callerName", "caller_name", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    callerAvatar = stringAdapter.fromJson(reader)
                    if (callerAvatar == null) {
                        throw Util.unexpectedNull("callerAvatar", "caller_avatar", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    callerVerified = booleanAdapter.fromJson(reader)
                    if (callerVerified == null) {
                        throw Util.unexpectedNull("callerVerified", "caller_verified", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Only the low eight bits track properties, so 0xffffff00 means every key was read and the
        // plain constructor receives all values.
        if (mask == 0xffffff00.toInt()) {
            // All parameters have defaults
            return InitiateCallData(
                callId = callId!!,
                channelName = channelName!!,
                callerId = callerId!!,
                receiverId = receiverId!!,
                callerName = callerName!!,
                callerAvatar = callerAvatar!!,
                callerVerified = callerVerified!!,
                status = status!!
            )
        }

        // The parameter list is the eight property types, then the int mask and the marker Kotlin
        // adds to default-arguments constructors.
        val localConstructor = this.constructorRef ?: InitiateCallData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: JSON with only call_id and channel_name leaves mask 0xfffffffc, with bits 2–7
        // set. callerId and receiverId become 0, callerName and callerAvatar become empty,
        // callerVerified becomes false and status becomes "ringing".
        return localConstructor.newInstance(
            callId,
            channelName,
            callerId,
            receiverId,
            callerName,
            callerAvatar,
            callerVerified,
            status,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: InitiateCallData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, in the same order as options.
        writer.beginObject()
        writer.name("call_id")
        intAdapter.toJson(writer, value_.callId)
        writer.name("channel_name")
        stringAdapter.toJson(writer, value_.channelName)
        writer.name("caller_id")
        intAdapter.toJson(writer, value_.callerId)
        writer.name("receiver_id")
        intAdapter.toJson(writer, value_.receiverId)
        writer.name("caller_name")
        stringAdapter.toJson(writer, value_.callerName)
        writer.name("caller_avatar")
        stringAdapter.toJson(writer, value_.callerAvatar)
        writer.name("caller_verified")
        booleanAdapter.toJson(writer, value_.callerVerified)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
