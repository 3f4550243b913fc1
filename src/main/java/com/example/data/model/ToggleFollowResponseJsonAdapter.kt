/*
 * Maps JSON objects with the keys success, message and data to and from ToggleFollowResponse for
 * Moshi, delegating each value to an adapter fetched once at construction. fromJson clears one bit
 * of a mask per key it reads, and the mask decides between the plain constructor and Kotlin's
 * defaults constructor. The defaults constructor is looked up by reflection on first need and
 * cached in constructorRef.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ToggleFollowResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToggleFollowResponse>() {
  /**
   * Key order fixes the index selectName returns, so it must stay in step with the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableToggleFollowDataAdapter: JsonAdapter<ToggleFollowData?> =
      moshi.adapter(ToggleFollowData::class.java, emptySet(), "data")

  /**
   * Written at most on the first parse that lacks a key; later parses reuse it instead of
   * repeating the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ToggleFollowResponse>? = null

  /**
   * Capacity 42 is the exact length: 21 characters of prefix, 20 of type name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ToggleFollowResponse").append(')') }

  override fun fromJson(reader: JsonReader): ToggleFollowResponse {
    // Starts as false, not null, so the defaults constructor gets a usable primitive when the key
    // is absent; bit 0 then stays set and the value is ignored.
    var success: Boolean? = false
    reader.beginObject()
    var message: String? = null
    var data: ToggleFollowData? = null
    // All bits set: a bit still set at the end means that key was never read.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped, so extra fields never fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          mask = mask and (0x00000001).inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and (0x00000002).inv()
        }
        2 -> {
          data = nullableToggleFollowDataAdapter.fromJson(reader)
          mask = mask and (0x00000004).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equal only when all three low bits were cleared; for example {"success":true} leaves
    // 0xfffffffe, so message and data go through the defaults path below.
    if (mask == 0xfffffff8.toInt()) {
      return ToggleFollowResponse(
        success = success!!,
        message = message,
        data = data,
      )
    } else {
      val localConstructor: Constructor<ToggleFollowResponse>? = this.constructorRef
      val constructor: Constructor<ToggleFollowResponse> =
          localConstructor ?: ToggleFollowResponse::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType, String::class.java, ToggleFollowData::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Set bits in mask make the constructor use each such parameter's declared default; the
      // trailing marker is passed as null.
      return constructor.newInstance(success, message, data, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ToggleFollowResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableToggleFollowDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
