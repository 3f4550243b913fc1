/*
 * Reads and writes LeaderboardSettingsResponse as a JSON object with the keys success, user_limit
 * and message. fromJson reads known keys through boolean, int and nullable string adapters, skips
 * other keys, and clears one mask bit per key it reads. When all three keys are present it calls
 * the constructor directly. Otherwise it calls a cached reflected constructor with the mask, so
 * the data class defaults apply. toJson writes the keys under their JSON names in declaration
 * order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderboardSettingsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LeaderboardSettingsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "user_limit", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * Keyed by the property name userLimit, while options and toJson use the JSON name user_limit.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userLimit")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<LeaderboardSettingsResponse>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("LeaderboardSettingsResponse").append(')') }

  override fun fromJson(reader: JsonReader): LeaderboardSettingsResponse {
    var success: Boolean? = false
    // This 0 never reaches the object when user_limit is absent, because the mask bit stays set
    // and the data class default of 20 is used instead.
    var userLimit: Int? = 0
    var message: String? = null
    // Each property read clears its bit; bits left set fall back to constructor defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          // A JSON null here throws, and the error reports both the property name and the JSON
          // key.
          userLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userLimit",
              "user_limit", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"success":true,"message":"ok"} leaves mask 0xfffffffd. This check fails, and the
    // reflected constructor fills userLimit with 20.
    return if (mask == 0xfffffff8.toInt()) {
      LeaderboardSettingsResponse(
        success = success as Boolean,
        userLimit = userLimit as Int,
        message = message
      )
    } else {
      // Int::class.javaPrimitiveType matches the primitive int parameters for userLimit and the
      // mask; the trailing marker parameter receives null.
      val localConstructor: Constructor<LeaderboardSettingsResponse> = this.constructorRef ?:
          LeaderboardSettingsResponse::class.java.getDeclaredConstructor(Boolean::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          success,
          userLimit,
          message,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LeaderboardSettingsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("user_limit")
    intAdapter.toJson(writer, value_.userLimit)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
