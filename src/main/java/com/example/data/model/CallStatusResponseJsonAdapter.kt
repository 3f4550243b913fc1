/*
 * Converts CallStatusResponse to and from JSON and hands the nested data object to the adapter
 * Moshi supplies for CallStatusData. fromJson records which of the three keys appeared in a
 * bitmask. It uses the full constructor only when all three appeared, and otherwise uses the
 * defaults-aware constructor, which is cached after its first reflective lookup. toJson always
 * writes the three keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [CallStatusResponse].
 */
class CallStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CallStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableCallStatusDataAdapter: JsonAdapter<CallStatusData?> =
      moshi.adapter(CallStatusData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<CallStatusResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CallStatusResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CallStatusResponse {
    var success: Boolean? = false
    var message: String? = null
    var `data`: CallStatusData? = null
    // Bit 0 tracks success, bit 1 message and bit 2 data; a cleared bit means the key was present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result for success throws instead of defaulting to false.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Unlike success, an explicit null is stored here and still counts as present.
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          `data` = nullableCallStatusDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only 0xfffffff8, with all three low bits cleared, takes this path.
    if (mask0 == 0xfffffff8.toInt()) {
      return CallStatusResponse(
          success = success!!,
          message = message,
          data = data
      )
    } else {
      // For example, {"success":true} leaves the mask at 0xfffffffe, so message and data take
      // their null defaults; an empty object also defaults success to false.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CallStatusResponse> = this.constructorRef ?:
          CallStatusResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, CallStatusData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          success,
          message,
          data,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: CallStatusResponse?) {
    // Null input is rejected rather than written as JSON null.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, `value`.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value`.message)
    writer.name("data")
    nullableCallStatusDataAdapter.toJson(writer, `value`.`data`)
    writer.endObject()
  }
}
