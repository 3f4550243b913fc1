package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PageCreateResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PageCreateResponse>() {
  /**
   * Index order must match the when branches: 0 success, 1 message, 2 data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableFlikataPageAdapter: JsonAdapter<FlikataPage?> =
      moshi.adapter(FlikataPage::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<PageCreateResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PageCreateResponse").append(')') }

  override fun fromJson(reader: JsonReader): PageCreateResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: FlikataPage? = null
    // All bits start set and reading a key clears its bit. Any bit still set tells the defaults
    // constructor to use that parameter's declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success throws; only a missing key yields the default false.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableFlikataPageAdapter.fromJson(reader)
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
    // With all three keys present (bits 0–2 cleared), the plain constructor is used. Example:
    // {"data":null} gives 0xfffffffb, so success and message use their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return PageCreateResponse(
        success = success!!,
        message = message,
        data = data,
      )
    } else {
      // The extra Int and marker parameters select the constructor that applies defaults according
      // to the mask.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PageCreateResponse> = this.constructorRef ?:
          PageCreateResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, FlikataPage::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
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
   * A null value is rejected; callers that need null output wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PageCreateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableFlikataPageAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
