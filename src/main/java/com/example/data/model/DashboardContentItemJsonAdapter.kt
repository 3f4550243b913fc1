/*
 * Converts a DashboardContentItem to and from a JSON object with ten known keys. fromJson reads
 * keys in any order and hands each value to one of three shared delegate adapters. It clears one
 * bit of mask0 per key seen, and the final mask picks between the direct constructor and the
 * Kotlin defaults constructor, which is found by reflection and cached in constructorRef. toJson
 * writes all ten keys in a fixed order through the same delegates.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardContentItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardContentItem>() {
  /**
   * Key order here fixes the index selectName returns (id is 0, createdAt is 9) and so which bit
   * each branch clears. Adding or reordering keys means changing the when branches, the mask
   * constants and the constructor arguments together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "content", "mediaUrl",
      "thumbnailUrl", "viewsCount", "likesCount", "commentsCount", "sharesCount", "createdAt")

  /**
   * Shared by id, type and content; the elvis throw in each branch covers the null this adapter
   * returns for a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Used for mediaUrl, thumbnailUrl and createdAt, where a JSON null is accepted and stored as
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mediaUrl")

  /**
   * One primitive int adapter is reused for all four counters.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "viewsCount")

  /**
   * Caches the defaults constructor after its first lookup; volatile makes one thread's write
   * visible to others, while two threads that both see null each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DashboardContentItem>? = null

  override fun fromJson(reader: JsonReader): DashboardContentItem {
    var id: String? = null
    var type: String? = null
    var content: String? = null
    var mediaUrl: String? = null
    var thumbnailUrl: String? = null
    // The 0 start values do not reach the object when a counter key is absent: its mask bit stays
    // set and the defaults constructor substitutes the class's own default.
    var viewsCount: Int? = 0
    var likesCount: Int? = 0
    var commentsCount: Int? = 0
    var sharesCount: Int? = 0
    var createdAt: String? = null
    // All 32 bits start set and each known key clears bit n for index n, so a set bit means absent
    // and the default is used. A repeated key overwrites the earlier value and clears the same bit
    // again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped along with their whole value, nested or not, and leave mask0
          // unchanged.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property throws, naming the property and the reader path,
          // instead of storing null.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {

          // An explicit null still clears bit 3, so the object gets null rather than the
          // parameter's default.
          mediaUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {

          thumbnailUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // A JSON null for a counter throws, while a missing key only leaves bit 5 set.
          viewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewsCount",
              "viewsCount", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount",
              "likesCount", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          commentsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentsCount",
              "commentsCount", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sharesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharesCount",
              "sharesCount", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {

          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has its low ten bits clear, which means every key appeared. Example: input with
    // only id, type and content leaves mask0 at 0xfffffff8, so bits 3 to 9 stay set and the
    // reflective path fills mediaUrl through createdAt from defaults.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DashboardContentItem(
        id = id!!,
        type = type!!,
        content = content!!,
        mediaUrl = mediaUrl,
        thumbnailUrl = thumbnailUrl,
        viewsCount = viewsCount!!,
        likesCount = likesCount!!,
        commentsCount = commentsCount!!,
        sharesCount = sharesCount!!,
        createdAt = createdAt
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardContentItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the looked-up signature: ten values, then the mask, then null for the
      // marker parameter. Values whose bit is set are replaced by defaults, so the nulls passed
      // for absent non-null fields are not used.
      localConstructor.newInstance(
          id,
          type,
          content,
          mediaUrl,
          thumbnailUrl,
          viewsCount,
          likesCount,
          commentsCount,
          sharesCount,
          createdAt,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected here; callers that want null output wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DashboardContentItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    // Null values are handed to the writer as null, and whether the key is then written depends on
    // the writer's serializeNulls setting.
    writer.name("mediaUrl")
    nullableStringAdapter.toJson(writer, value_.mediaUrl)
    writer.name("thumbnailUrl")
    nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("viewsCount")
    intAdapter.toJson(writer, value_.viewsCount)
    writer.name("likesCount")
    intAdapter.toJson(writer, value_.likesCount)
    writer.name("commentsCount")
    intAdapter.toJson(writer, value_.commentsCount)
    writer.name("sharesCount")
    intAdapter.toJson(writer, value_.sharesCount)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }

  /**
   * The capacity 42 is the exact length: 21 for "GeneratedJsonAdapter(", 20 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DashboardContentItem").append(')') }
}
