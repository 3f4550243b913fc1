/*
 * Converts ReelCommentItem objects to and from JSON objects with eight named keys using Moshi.
 * fromJson reads keys in any order, skips unknown ones, and records which keys it saw in a bit
 * mask. That mask decides between calling the regular constructor and a reflective constructor
 * that fills unseen parameters with their defaults. toJson writes every key in a fixed order. The
 * options list, the when branches and the mask bits all share one index order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReelCommentItemJsonAdapter(moshi: Moshi) : JsonAdapter<ReelCommentItem>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the when
   * branches in fromJson and the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "authorName", "authorAvatar",
      "text", "timestamp", "isLiked", "reactionEmoji", "isVerified")

  /**
   * This one adapter is shared by the five required string fields; reactionEmoji uses the nullable
   * adapter instead, so only it may be null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLiked")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "reactionEmoji")

  @Volatile
  private var constructorRef: Constructor<ReelCommentItem>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReelCommentItem").append(')') }

  override fun fromJson(reader: JsonReader): ReelCommentItem {
    var id: String? = null
    var authorName: String? = null
    var authorAvatar: String? = null
    var text: String? = null
    var timestamp: String? = null
    var isLiked: Boolean? = false
    var reactionEmoji: String? = null
    var isVerified: Boolean? = false
    // All bits start set, and each recognised key clears its own bit (id is bit 0, up to
    // isVerified at bit 7), so any bit still set marks a key that was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field throws here rather than being stored,
          // unlike a missing key, which only leaves its bit set.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName",
              "authorName", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar",
              "authorAvatar", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked",
              "isLiked", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null is accepted here but still clears bit 6, so an explicit null counts as
          // present and does not fall back to a default.
          reactionEmoji = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified",
              "isVerified", reader)
          mask = mask and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffff00 only when all eight low bits were cleared, meaning every key
    // appeared. For example, a missing reactionEmoji leaves 0xffffff40, which takes the reflective
    // branch.
    if (mask == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReelCommentItem(
          id = id!!,
          authorName = authorName!!,
          authorAvatar = authorAvatar!!,
          text = text!!,
          timestamp = timestamp!!,
          isLiked = isLiked!!,
          reactionEmoji = reactionEmoji,
          isVerified = isVerified!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: ReelCommentItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask is passed so that the constructor uses defaults for every parameter whose bit is
      // still set; the placeholder values held for those parameters, such as a null id or a false
      // isLiked, are not used.
      return localConstructor.newInstance(
          id,
          authorName,
          authorAvatar,
          text,
          timestamp,
          isLiked,
          reactionEmoji,
          isVerified,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReelCommentItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight keys are written in the same order as options, including reactionEmoji, which goes
    // through the nullable adapter so a null value is allowed.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("authorName")
    stringAdapter.toJson(writer, value_.authorName)
    writer.name("authorAvatar")
    stringAdapter.toJson(writer, value_.authorAvatar)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("isLiked")
    booleanAdapter.toJson(writer, value_.isLiked)
    writer.name("reactionEmoji")
    nullableStringAdapter.toJson(writer, value_.reactionEmoji)
    writer.name("isVerified")
    booleanAdapter.toJson(writer, value_.isVerified)
    writer.endObject()
  }
}
