/*
 * Maps JSON objects to and from AdminVerificationRequestsResponse through Moshi, for the keys
 * success, message and data. The data value goes through the AdminVerificationRequestsData adapter
 * that Moshi supplies. fromJson records the keys it saw in mask0 and picks the primary constructor
 * when all three were read, otherwise the cached defaults constructor. toJson requires a non-null
 * value.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminVerificationRequestsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdminVerificationRequestsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableAdminVerificationRequestsDataAdapter:
      JsonAdapter<AdminVerificationRequestsData?> =
      moshi.adapter(AdminVerificationRequestsData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<AdminVerificationRequestsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AdminVerificationRequestsResponse)"

  override fun fromJson(reader: JsonReader): AdminVerificationRequestsResponse {
    // If success is absent, this false reaches the defaults constructor but is ignored because bit
    // 0 stays set.
    var success: Boolean? = false
    var message: String? = null
    var data: AdminVerificationRequestsData? = null
    var mask0 = -1
    reader.beginObject()
    // A repeated key is read again and overwrites the earlier value; its bit is already cleared,
    // so the last occurrence wins.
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
          data = nullableAdminVerificationRequestsDataAdapter.fromJson(reader)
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
    // The mask equals this value only when bits 0, 1 and 2 are all cleared. Example: with success
    // and data read but not message, the mask is 0xfffffffa, so message takes its default.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every parameter was present, call the primary constructor directly
      return AdminVerificationRequestsResponse(success!!, message, data)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AdminVerificationRequestsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, AdminVerificationRequestsData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the looked-up signature: the three values, the mask, then null for
      // the marker parameter.
      return localConstructor.newInstance(success, message, data, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdminVerificationRequestsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names are written even for null values; the writer's serializeNulls setting decides
    // whether those pairs appear in the output.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableAdminVerificationRequestsDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
