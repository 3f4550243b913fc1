/*
 * Converts SubmitMonetizationResponse to and from JSON. It reads success with a Boolean adapter,
 * message with a nullable String adapter, and data through whatever adapter the Moshi instance
 * supplies for SubmitMonetizationData. Each key read clears one bit of mask0, and the final mask
 * chooses between the direct constructor and the cached reflective defaults constructor.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubmitMonetizationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitMonetizationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableSubmitMonetizationDataAdapter: JsonAdapter<SubmitMonetizationData?> =
      moshi.adapter(SubmitMonetizationData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<SubmitMonetizationResponse>? = null

  /**
   * 48 = 21 prefix characters + 26 of class name + 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SubmitMonetizationResponse").append(')') }

  override fun fromJson(reader: JsonReader): SubmitMonetizationResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: SubmitMonetizationData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
              throw Util.unexpectedNull("success", "success", reader)
          }
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          // There is no null check here because message and data accept JSON null. Reading a null
          // still clears the bit, so the key counts as present.
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          data = nullableSubmitMonetizationDataAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are clear. A body of only {"success":true} leaves 0xfffffffe,
    // so message and data take their defaults through the reflective constructor.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters were read so we can call the constructor directly.
      SubmitMonetizationResponse(
          success = success!!,
          message = message,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<SubmitMonetizationResponse> = this.constructorRef ?:
          SubmitMonetizationResponse::class.java.getDeclaredConstructor(Boolean::class.java,
          String::class.java, SubmitMonetizationData::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
      localConstructor.newInstance(
          success,
          message,
          data,
          mask0,
          null
      )
    }
  }

  /**
   * message and data go through their nullable adapters, so a null value becomes JSON null. The
   * writer may then drop the key unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: SubmitMonetizationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableSubmitMonetizationDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
