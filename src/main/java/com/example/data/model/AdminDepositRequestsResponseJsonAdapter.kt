/*
 * Converts AdminDepositRequestsResponse to and from a JSON object with the keys "success",
 * "message" and "data", handing each value to the Moshi adapter for its type. The nested data is
 * handled by whatever adapter Moshi supplies for AdminDepositRequestsData. fromJson tracks the
 * keys it has seen in a bit mask. When all three were present, it builds the object with the plain
 * constructor. Otherwise it uses a cached reflective constructor that applies the data class
 * defaults for the missing keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminDepositRequestsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdminDepositRequestsResponse>() {
  /**
   * Option indexes 0, 1 and 2 map to success, message and data in the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableAdminDepositRequestsDataAdapter: JsonAdapter<AdminDepositRequestsData?> =
      moshi.adapter(AdminDepositRequestsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<AdminDepositRequestsResponse>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AdminDepositRequestsResponse").append(')') }

  override fun fromJson(reader: JsonReader): AdminDepositRequestsResponse {
    // success starts as false only to give the variable a value; when the key is missing, bit 0
    // stays set and the constructor applies its own default instead.
    var success: Boolean? = false
    var message: String? = null
    var data: AdminDepositRequestsData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success throws, because the Boolean property cannot hold null; message
          // and data accept null.
          success = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("success", "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableAdminDepositRequestsDataAdapter.fromJson(reader)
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
    // 0xfffffff8 has bits 0 to 2 cleared, which means success, message and data all appeared in
    // the object.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdminDepositRequestsResponse(
        success = success!!,
        message = message,
        data = data
      )
    }
    // Parameters are a primitive boolean, the message, the data, the mask and a marker; the
    // constructor is looked up on first use and kept in the volatile field.
    val localConstructor: Constructor<AdminDepositRequestsResponse> =
        this.constructorRef ?:
        AdminDepositRequestsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        String::class.java, AdminDepositRequestsData::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: a body holding only success gives mask 0xfffffffe, so bits 1 and 2 stay set and
    // message and data take their null defaults.
    return localConstructor.newInstance(
      success,
      message,
      data,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdminDepositRequestsResponse?) {
    // A null value throws here; nullable writes need the adapter wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    // Every name is written; null message or data values are kept or dropped according to the
    // writer's serializeNulls setting.
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableAdminDepositRequestsDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
