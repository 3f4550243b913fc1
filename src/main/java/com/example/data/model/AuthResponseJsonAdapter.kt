/*
 * Converts AuthResponse to and from a JSON object with three keys using Moshi. fromJson records in
 * a bitmask which of success, message and data arrived. When all three arrived it builds the
 * object directly; otherwise it goes through a cached reflective default-arguments constructor, so
 * missing keys keep their declared defaults. The data value is handed to the adapter Moshi
 * supplies for User.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse>() {
  /**
   * The index of each name is both its when branch and its mask bit, so the order here must stay
   * in step with fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Nested objects under data are decoded entirely by this delegate; a JSON null is accepted and
   * leaves data null.
   */
  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<AuthResponse>? = null

  /**
   * 34 is the exact length: 21 for the prefix, 12 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AuthResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthResponse {
    var success: Boolean = false
    var message: String? = null
    var data: User? = null
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null clears bit 2 like any present value, so data ends up null whether the
          // key is null or absent.
          data = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are cleared. Example: a body holding only success gives
    // 0xfffffffe, so message and data keep their null defaults through the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      return AuthResponse(
        success = success,
        message = message,
        data = data
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<AuthResponse> = this.constructorRef ?:
        AuthResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, User::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // The mask is passed after the three values, with null for the marker parameter.
    return localConstructor.newInstance(
      success,
      message,
      data,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableUserAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
