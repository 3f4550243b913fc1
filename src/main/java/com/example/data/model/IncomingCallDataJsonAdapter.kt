/*
 * Converts IncomingCallData to and from a JSON object with nine snake_case keys, sharing one
 * adapter per value type across properties. fromJson reads keys in any order and clears one mask
 * bit per key seen. When all nine appear it calls the constructor directly. Otherwise it passes
 * the mask to a cached reflective constructor so absent properties get their declared defaults.
 * toJson writes all nine keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IncomingCallDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IncomingCallData>() {
  /**
   * The position of each name here is the index selectName returns, and it matches both the when
   * branch and the mask bit used for that property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_call", "call_id",
      "channel_name", "caller_id", "receiver_id", "caller_name", "caller_avatar",
      "caller_verified", "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasCall")

  /**
   * Shared by callId, callerId and receiverId; the object type lets it return null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "callId")

  /**
   * Shared by channelName, callerName, callerAvatar and status.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "channelName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "callerVerified")

  /**
   * Cached after the first lookup; threads racing on the first call may each resolve it and store
   * an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<IncomingCallData>? = null

  /**
   * 38 is the exact length of "GeneratedJsonAdapter(IncomingCallData)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("IncomingCallData").append(')')
    }

  override fun fromJson(reader: JsonReader): IncomingCallData {
    var hasCall: Boolean? = false
    var callId: Int? = null
    var channelName: String? = null
    var callerId: Int? = null
    var receiverId: Int? = null
    var callerName: String? = null
    var callerAvatar: String? = null
    var callerVerified: Boolean? = null
    var status: String? = null
    // Bit i of mask0 stands for the i-th option, and a set bit means that property was not read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // has_call is non-null, so an explicit JSON null throws instead of falling back to
          // false.
          hasCall = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasCall",
              "has_call", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          callId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          channelName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          callerId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          receiverId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          callerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          callerAvatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          callerVerified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // selectName gives -1 for names outside options, so the name and its whole value are
          // consumed to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has the low nine bits clear, meaning every key was read at least once.
    if (mask0 == 0xfffffe00.toInt()) {
      return IncomingCallData(
        hasCall = hasCall!!,
        callId = callId,
        channelName = channelName,
        callerId = callerId,
        receiverId = receiverId,
        callerName = callerName,
        callerAvatar = callerAvatar,
        callerVerified = callerVerified,
        status = status
      )
    }
    // Example: a body with only has_call and status leaves mask 0xfffffefe, so bits 1 to 7 stay
    // set and those seven properties take their null defaults.
    val localConstructor: Constructor<IncomingCallData> = this.constructorRef ?:
        IncomingCallData::class.java.getDeclaredConstructor(Boolean::class.java,
        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, String::class.java,
        Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing mask and null marker are the extra parameters of Kotlin's default-argument
    // constructor, matching the lookup above.
    return localConstructor.newInstance(
      hasCall,
      callId,
      channelName,
      callerId,
      receiverId,
      callerName,
      callerAvatar,
      callerVerified,
      status,
      mask0,
      null
    )
  }

  /**
   * Throws on a null value instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: IncomingCallData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_call")
    booleanAdapter.toJson(writer, value_.hasCall)
    writer.name("call_id")
    nullableIntAdapter.toJson(writer, value_.callId)
    writer.name("channel_name")
    nullableStringAdapter.toJson(writer, value_.channelName)
    writer.name("caller_id")
    nullableIntAdapter.toJson(writer, value_.callerId)
    writer.name("receiver_id")
    nullableIntAdapter.toJson(writer, value_.receiverId)
    writer.name("caller_name")
    nullableStringAdapter.toJson(writer, value_.callerName)
    writer.name("caller_avatar")
    nullableStringAdapter.toJson(writer, value_.callerAvatar)
    writer.name("caller_verified")
    nullableBooleanAdapter.toJson(writer, value_.callerVerified)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
