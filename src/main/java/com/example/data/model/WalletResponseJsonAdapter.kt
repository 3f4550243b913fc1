/*
 * Converts WalletResponse to and from JSON with the keys success, message and data. It reads keys
 * the same way the WalletData adapter does: each key read clears one bit in mask0. When all three
 * keys were read, the plain constructor is used. Otherwise a cached reflective constructor applies
 * defaults for the missing ones. The nested data object goes through a Moshi-supplied WalletData
 * adapter, so its stricter null rules apply inside.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletResponse>() {
  /**
   * Index 0, 1 and 2 here match the when branches and mask bits 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * Nullable adapter, so an explicit JSON null for message is accepted rather than thrown.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableWalletDataAdapter: JsonAdapter<WalletData?> =
      moshi.adapter(WalletData::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<WalletResponse>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WalletResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): WalletResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: WalletData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Only success rejects an explicit null; a missing success key falls back to its
          // default.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success",
              reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for data is stored as null, but its bit is still cleared because the key
          // was present.
          data = nullableWalletDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equal when the three low bits are cleared. With {"success":true} alone, mask0 is 0xfffffffe,
    // so message and data come from their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WalletResponse(
          success = success!!,
          message = message,
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          WalletResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          String::class.java,
          WalletData::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The set bits in mask0 make the constructor ignore the passed values for missing keys; the
      // final null fills the marker parameter.
      return localConstructor.newInstance(
          success,
          message,
          data,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all three keys, emitting JSON null for a null message or data.
   */
  override fun toJson(writer: JsonWriter, value_: WalletResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableWalletDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
