/*
 * Maps JSON objects to and from AdminPackagesResponse through Moshi, for the keys success, message
 * and data. fromJson reads each value with a sub-adapter built at construction and records in
 * mask0 which keys appeared. With all three present it calls the primary constructor; otherwise it
 * uses a reflected defaults constructor, cached in constructorRef, which fills in the missing
 * values.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminPackagesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdminPackagesResponse>() {
  /**
   * selectName returns an index into this list, so the branches 0 to 2 below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableAdminPackagesDataAdapter: JsonAdapter<AdminPackagesData?> =
      moshi.adapter(AdminPackagesData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<AdminPackagesResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AdminPackagesResponse)"

  override fun fromJson(reader: JsonReader): AdminPackagesResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: AdminPackagesData? = null
    // A set bit n means parameter n was not read and takes its default; -1 starts with every
    // parameter marked missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here, so bit 0 is cleared only once success holds a non-null value,
          // which keeps success!! below valid.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableAdminPackagesDataAdapter.fromJson(reader)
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
    // This is -1 with all three bits cleared. With only success read, the mask is 0xfffffffe, so
    // message and data take their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every parameter was present, call the primary constructor directly
      return AdminPackagesResponse(success!!, message, data)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AdminPackagesResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, AdminPackagesData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(success, message, data, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdminPackagesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableAdminPackagesDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
