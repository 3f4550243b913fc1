/*
 * Reads and writes AppUpdateResponse as a JSON object with Moshi. fromJson walks the object key by
 * key, matches each name against options, and decodes the value with one of three shared value
 * adapters, clearing that key's bit in a mask. The mask then chooses the constructor. If every key
 * arrived, it uses the plain constructor; otherwise it uses the Kotlin default-arguments
 * constructor, found by reflection once and cached. toJson writes all seven keys in declaration
 * order. Apart from the cached constructor, the adapter keeps no state between calls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppUpdateResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppUpdateResponse>() {
  /**
   * Index order here is the contract for fromJson: selectName returns 0 to 6 in this order, and
   * the when branches and mask bits use the same index. Reordering one without the others puts
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "update_available", "is_mandatory", "latest_version_code", "latest_version_name", "download_url")

  /**
   * One Boolean adapter is shared by success, update_available and is_mandatory.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "latestVersionCode")

  @Volatile
  private var constructorRef: Constructor<AppUpdateResponse>? = null

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AppUpdateResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AppUpdateResponse {
    // These starting values only matter on the all-keys path. When a key is missing, its bit stays
    // set and the default-arguments constructor ignores the passed value in favour of the declared
    // default.
    var success: Boolean = false
    var message: String? = null
    var updateAvailable: Boolean = false
    var isMandatory: Boolean = false
    var latestVersionCode: Int = 0
    var latestVersionName: String? = null
    var downloadUrl: String? = null
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order; a repeated key overwrites the value read earlier, and its bit
      // is already clear.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null Boolean or Int key ends in an exception naming both the
          // property and the JSON key, rather than falling back to the default.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null is accepted for nullable strings and still clears the bit, so the key
          // counts as present.
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          updateAvailable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateAvailable",
              "update_available", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isMandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMandatory",
              "is_mandatory", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          latestVersionCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latestVersionCode",
              "latest_version_code", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          latestVersionName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          downloadUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown names give -1. Both the name and its whole value, nested objects included, are
          // consumed so that the next key is read from the right place.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared, meaning all seven keys arrived. Example: a
    // body with only success and download_url leaves 0xffffffbe, with bits 1 to 5 still set, so
    // the reflective path runs and those five fields take their defaults.
    if (mask0 == 0xffffff80.toInt()) {
      return AppUpdateResponse(
        success = success,
        message = message,
        updateAvailable = updateAvailable,
        isMandatory = isMandatory,
        latestVersionCode = latestVersionCode,
        latestVersionName = latestVersionName,
        downloadUrl = downloadUrl
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<AppUpdateResponse> = this.constructorRef ?:
        AppUpdateResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // Arguments are the seven properties, then the mask, then null for the marker parameter; the
    // constructor reads only the low seven mask bits.
    return localConstructor.newInstance(
      success,
      message,
      updateAvailable,
      isMandatory,
      latestVersionCode,
      latestVersionName,
      downloadUrl,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppUpdateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, null strings included; whether those nulls appear in the output is
    // left to the writer's null setting.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("update_available")
    booleanAdapter.toJson(writer, value_.updateAvailable)
    writer.name("is_mandatory")
    booleanAdapter.toJson(writer, value_.isMandatory)
    writer.name("latest_version_code")
    intAdapter.toJson(writer, value_.latestVersionCode)
    writer.name("latest_version_name")
    nullableStringAdapter.toJson(writer, value_.latestVersionName)
    writer.name("download_url")
    nullableStringAdapter.toJson(writer, value_.downloadUrl)
    writer.endObject()
  }
}
