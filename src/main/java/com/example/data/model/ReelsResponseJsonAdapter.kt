/*
 * Converts ReelsResponse to and from a JSON object with "success", "message" and "data", where
 * data goes through a List<ReelModel> adapter from the given Moshi. Keys may come in any order,
 * unknown ones are skipped, and each known key read clears a mask bit. If every key appeared, the
 * constructor is called directly; otherwise the defaults constructor fills in the absent values,
 * after being looked up once and kept in a volatile field. toJson always writes all three names.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReelsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReelsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Built from a parameterized List<ReelModel> type so that elements are read and written as
   * ReelModel.
   */
  private val nullableListOfReelModelAdapter: JsonAdapter<List<ReelModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReelModel::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ReelsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ReelsResponse)"

  override fun fromJson(reader: JsonReader): ReelsResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: List<ReelModel>? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val value = booleanAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("success", "success", reader)
          } else {
            success = value
          }
          // Clearing bit 0 marks success as supplied; message and data clear bits 1 and 2.
          mask = mask and (1.inv())
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          data = nullableListOfReelModelAdapter.fromJson(reader)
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
    // 0xFFFFFFF8 has only the low three bits clear. If "data" was absent, bit 2 stays set and the
    // reflective branch runs so data takes its null default. The lookup uses raw List because
    // generics are erased.
    if (mask == 0xFFFFFFF8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReelsResponse(
        success = success!!,
        message = message,
        data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ReelsResponse> = this.constructorRef ?:
          ReelsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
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

  override fun toJson(writer: JsonWriter, value: ReelsResponse?) {
    if (value == null) {
      // Null values are refused, and the message points callers to nullSafe() to allow them.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("data")
    nullableListOfReelModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
