/*
 * Maps JSON objects with the keys success, message and data to and from UploadResponse for Moshi,
 * with the data value handed to the UploadData adapter. fromJson tracks which keys appeared in a
 * bit mask; a complete object uses the plain constructor, otherwise the reflectively found
 * defaults constructor, cached in constructorRef, fills the gaps from the declared defaults.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UploadResponse>() {
  /**
   * Index order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableUploadDataAdapter: JsonAdapter<UploadData?> =
      moshi.adapter(UploadData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<UploadResponse>? = null

  /**
   * Capacity 36 is 21 prefix characters plus 14 for the type name plus one parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UploadResponse").append(')') }

  override fun fromJson(reader: JsonReader): UploadResponse {
    // Non-null start keeps the primitive constructor argument valid when success is absent; the
    // declared default false is used instead.
    var success: Boolean? = false
    reader.beginObject()
    var message: String? = null
    var data: UploadData? = null
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader)
          // A JSON null for success is rejected, while a missing key falls back to false.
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
          data = nullableUploadDataAdapter.fromJson(reader)
          mask = mask and (0x00000004).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // For {"message":"ok"} the mask ends as 0xfffffffd, not 0xfffffff8, so the defaults path sets
    // success false and data null.
    if (mask == 0xfffffff8.toInt()) {
      return UploadResponse(
        success = success!!,
        message = message,
        data = data,
      )
    } else {
      val localConstructor: Constructor<UploadResponse>? = this.constructorRef
      val constructor: Constructor<UploadResponse> =
          localConstructor ?: UploadResponse::class.java.getDeclaredConstructor(
              Boolean::class.javaPrimitiveType, String::class.java, UploadData::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Each set bit in mask selects the declared default for that parameter.
      return constructor.newInstance(success, message, data, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UploadResponse?) {
    // Null is refused; nullSafe() is needed for nullable output.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableUploadDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
