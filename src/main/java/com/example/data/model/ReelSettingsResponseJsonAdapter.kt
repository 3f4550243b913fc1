/*
 * Reads and writes ReelSettingsResponse as a JSON object with keys "success", "message" and
 * "data", handing each value to an adapter from the given Moshi. fromJson takes the keys in any
 * order, skips unknown ones and clears one mask bit per key it reads. With all three keys present
 * it calls the constructor directly; otherwise it reflectively calls the defaults constructor,
 * cached after its first lookup, so absent properties get their declared defaults. toJson writes
 * all three names in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReelSettingsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReelSettingsResponse>() {
  /**
   * selectName returns the index into this list (0 success, 1 message, 2 data), or -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableReelSettingsDataAdapter: JsonAdapter<ReelSettingsData?> =
      moshi.adapter(ReelSettingsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ReelSettingsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ReelSettingsResponse)"

  override fun fromJson(reader: JsonReader): ReelSettingsResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: ReelSettingsData? = null
    // Every bit starts set, and any bit still set when the defaults constructor runs makes it
    // substitute that parameter's default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            // A JSON null for success fails here, which keeps success non-null for the !! below.
            throw Util.unexpectedNull("success", "success", reader)
          } else {
            success = value
          }
          mask = mask and (1.inv())
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          data = nullableReelSettingsDataAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when the low three bits are all cleared. Example: reading just "success" leaves
    // mask at -2, so the reflective branch runs.
    if (mask == 0xFFFFFFF8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReelSettingsResponse(
        success = success!!,
        message = message,
        data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ReelSettingsResponse> = this.constructorRef ?:
          ReelSettingsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, ReelSettingsData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        success,
        message,
        data,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ReelSettingsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("data")
    nullableReelSettingsDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
