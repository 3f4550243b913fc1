package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PageSettingsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageSettingsResponse>() {
  /**
   * Index order must match the when branches, and the JSON key max_pages_per_user maps to
   * maxPagesPerUser.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "max_pages_per_user",
      "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxPagesPerUser")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Looked up once and reused; volatile so the cached constructor is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<PageSettingsResponse>? = null

  /**
   * Capacity 42 is the exact result length: 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PageSettingsResponse").append(')') }

  override fun fromJson(reader: JsonReader): PageSettingsResponse {
    var success: Boolean? = false
    // This 0 is only a placeholder. If max_pages_per_user is absent, its bit stays set and the
    // constructor applies the default 5 instead.
    var maxPagesPerUser: Int? = 0
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null throws here rather than falling back to 5.
          maxPagesPerUser = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "maxPagesPerUser", "max_pages_per_user", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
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
    // Reading all three keys clears bits 0–2. Example: {"success":true} leaves 0xfffffffe, giving
    // maxPagesPerUser 5 and message null.
    if (mask0 == 0xfffffff8.toInt()) {
      return PageSettingsResponse(
        success = success!!,
        maxPagesPerUser = maxPagesPerUser!!,
        message = message,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PageSettingsResponse> = this.constructorRef ?:
          PageSettingsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          success,
          maxPagesPerUser,
          message,
          mask0,
          null
      )
    }
  }

  /**
   * A null message is still passed to the writer, which keeps or drops the key according to its
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PageSettingsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("max_pages_per_user")
    intAdapter.toJson(writer, value_.maxPagesPerUser)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
