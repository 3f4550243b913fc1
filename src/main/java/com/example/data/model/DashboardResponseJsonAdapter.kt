/*
 * Converts DashboardResponse to and from JSON using separate adapters for the Boolean, the
 * nullable String and the nested DashboardData. fromJson tracks the three keys it has seen in a
 * bitmask and calls the plain constructor only when all three are present. Otherwise it calls a
 * reflective defaults constructor, which is looked up once and cached. toJson always emits all
 * three keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  private val nullableDashboardDataAdapter: JsonAdapter<DashboardData?> =
      moshi.adapter(DashboardData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<DashboardResponse>? = null

  /**
   * 39 is the exact result length: 21 prefix characters, 17 for the class name and 1 bracket.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DashboardResponse").append(')') }

  override fun fromJson(reader: JsonReader): DashboardResponse {
    // This starting value is only a placeholder. When the success key is missing, its mask bit
    // stays set and the class default applies instead.
    var success: Boolean? = false
    var messageField: String? = null
    var dataField: DashboardData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            success = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("success", "success", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // An explicit JSON null is accepted and still clears the bit, so it counts as a
            // supplied value rather than a missing one.
            messageField = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            dataField = nullableDashboardDataAdapter.fromJson(reader)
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
    // 0xfffffff8 is -1 with the low three bits cleared, which means success, message and data all
    // appeared. A body with only success gives 0xfffffffe & -1 = 0xfffffffe, so the else branch
    // runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DashboardResponse(
        success = success!!,
        message = messageField,
        data = dataField
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, DashboardData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in mask0 make the constructor use the defaults for message and data. The final
      // null argument fills the marker slot.
      return localConstructor.newInstance(
          success,
          messageField,
          dataField,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DashboardResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableDashboardDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
