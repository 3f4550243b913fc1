/*
 * Maps JSON objects with the keys url, bucket_id, bucket_name, size and mime to and from
 * UploadData for Moshi. fromJson reads keys in any order, records each one in a bit mask, and
 * builds through the plain constructor when all five appeared or through Kotlin's defaults
 * constructor, cached after the first reflective lookup, when any is missing.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UploadData>() {
  /**
   * Positions here are the indices 0 to 4 matched in fromJson; reordering them would send values
   * to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "bucket_id",
      "bucket_name", "size", "mime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "bucketId")

  /**
   * Shared by bucket_name and mime, both nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bucketName")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

  @Volatile
  private var constructorRef: Constructor<UploadData>? = null

  /**
   * Capacity 32 equals 21 prefix characters, 10 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UploadData").append(')') }

  override fun fromJson(reader: JsonReader): UploadData {
    reader.beginObject()
    // Left null when url is absent; the defaults constructor then ignores it and applies the
    // declared default of an empty string.
    var url: String? = null
    var bucketId: Int? = null
    var bucketName: String? = null
    var size: Long? = null
    var mime: String? = null
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          url = stringAdapter.fromJson(reader)
          // An explicit JSON null for url fails here, unlike a missing url, which falls back to
          // its default.
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask = mask and (0x00000001).inv()
        }
        1 -> {
          bucketId = nullableIntAdapter.fromJson(reader)
          mask = mask and (0x00000002).inv()
        }
        2 -> {
          bucketName = nullableStringAdapter.fromJson(reader)
          mask = mask and (0x00000004).inv()
        }
        3 -> {
          size = nullableLongAdapter.fromJson(reader)
          mask = mask and (0x00000008).inv()
        }
        4 -> {
          mime = nullableStringAdapter.fromJson(reader)
          mask = mask and (0x00000010).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All five low bits cleared means every key was read. For {"url":"a","size":5} the mask is
    // 0xfffffff6, so bucketId, bucketName and mime take their null defaults below.
    if (mask == 0xffffffe0.toInt()) {
      return UploadData(
        url = url!!,
        bucketId = bucketId,
        bucketName = bucketName,
        size = size,
        mime = mime,
      )
    } else {
      val localConstructor: Constructor<UploadData>? = this.constructorRef
      val constructor: Constructor<UploadData> =
          localConstructor ?: UploadData::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaObjectType, String::class.java, Long::class.javaObjectType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Argument order follows the parameter types passed to getDeclaredConstructor; mask marks
      // which ones use defaults.
      return constructor.newInstance(url, bucketId, bucketName, size, mime, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UploadData?) {
    // Writing JSON null requires wrapping this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All five keys are always written; null values follow the writer's own null-serialization
    // setting.
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("bucket_id")
    nullableIntAdapter.toJson(writer, value_.bucketId)
    writer.name("bucket_name")
    nullableStringAdapter.toJson(writer, value_.bucketName)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value_.size)
    writer.name("mime")
    nullableStringAdapter.toJson(writer, value_.mime)
    writer.endObject()
  }
}
