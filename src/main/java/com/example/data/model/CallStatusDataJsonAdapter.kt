/*
 * Converts CallStatusData to and from a JSON object with snake_case keys. fromJson accepts keys in
 * any order and records which ones appeared in a bitmask. It then builds the object with the full
 * constructor, or with Kotlin's defaults-aware constructor, which is found by reflection once and
 * cached. toJson always writes all four keys in a fixed order, using one shared int adapter and
 * one shared string adapter.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [CallStatusData].
 */
class CallStatusDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CallStatusData>() {
  /**
   * selectName returns a key's position in this list, so 0 to 3 map to callId, status, channelName
   * and durationSeconds, and -1 means an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("call_id", "status",
      "channel_name", "duration_seconds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "callId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Holds the defaults-aware constructor once it has been looked up; two threads racing here only
   * look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<CallStatusData>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CallStatusData").append(')')
  }

  override fun fromJson(reader: JsonReader): CallStatusData {
    var callId: Int? = 0
    var status: String? = null
    var channelName: String? = null
    var durationSeconds: Int? = 0
    // Every bit starts set and is cleared when its key is read: bit 0 callId, bit 1 status, bit 2
    // channelName, bit 3 durationSeconds.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result throws rather than falling back to the default.
          callId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callId", "call_id",
              reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          channelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelName",
              "channel_name", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          durationSeconds = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("durationSeconds", "duration_seconds", reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all four keys clears the low four bits and leaves 0xfffffff0, so the plain
    // constructor gets every value.
    if (mask0 == 0xfffffff0.toInt()) {
      return CallStatusData(
          callId = callId!!,
          status = status!!,
          channelName = channelName!!,
          durationSeconds = durationSeconds!!
      )
    } else {
      // Some key was missing. For example, with only call_id read the mask is 0xfffffffe, so the
      // constructor uses the defaults "ringing", empty string and 0 and ignores the values passed
      // for those set bits.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CallStatusData> = this.constructorRef ?:
          CallStatusData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          callId,
          status,
          channelName,
          durationSeconds,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: CallStatusData?) {
    // Null input is rejected rather than written as JSON null.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("call_id")
    intAdapter.toJson(writer, `value`.callId)
    writer.name("status")
    stringAdapter.toJson(writer, `value`.status)
    writer.name("channel_name")
    stringAdapter.toJson(writer, `value`.channelName)
    writer.name("duration_seconds")
    intAdapter.toJson(writer, `value`.durationSeconds)
    writer.endObject()
  }
}
