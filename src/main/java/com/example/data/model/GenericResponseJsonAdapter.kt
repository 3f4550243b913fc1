/*
 * Converts GenericResponse to and from a JSON object with keys "success" and "message", with each
 * value handled by an adapter from the supplied Moshi. fromJson tracks in a bitmask which keys it
 * read, then builds the object either directly or through a cached reflective constructor that
 * fills in defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenericResponse>() {
  /**
   * selectName returns 0 or 1 in this order, which the when branches in fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<GenericResponse>? = null

  /**
   * Capacity 37 is the exact length of "GeneratedJsonAdapter(GenericResponse)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GenericResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): GenericResponse {
    var success: Boolean? = false
    var message: String? = null
    // All bits start set; reading key i clears bit i, so a bit still set means that parameter
    // should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for success is rejected with an error naming the property and
          // key.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown keys are skipped; a repeated known key overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits clear means both keys appeared, so the plain constructor is enough; success!!
    // holds because bit 0 is cleared only after a non-null read.
    if (mask0 == 0xfffffffc.toInt()) {
      return GenericResponse(
        success = success!!,
        message = message
      )
    }
    // Example: only "success" present gives mask 0xfffffffe, and the still-set bit 1 makes
    // Kotlin's default-argument constructor use message's declared default.
    val localConstructor: Constructor<GenericResponse> = this.constructorRef ?:
        GenericResponse::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    return localConstructor.newInstance(
      success,
      message,
      mask0,
      null
    )
  }

  /**
   * Both names are always written in fixed order; a null message goes to nullableStringAdapter
   * like any other value.
   */
  override fun toJson(writer: JsonWriter, value_: GenericResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
