/*
 * Converts between JSON objects and Story using the seven snake_case keys, with one Moshi adapter
 * each for non-null strings, booleans and nullable strings. fromJson skips unknown keys and
 * rejects null for the five non-null fields. It clears one mask bit for each key it reads and then
 * uses either the plain constructor or the cached defaults constructor. toJson writes every
 * property under its key, in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Story>() {
  /**
   * Indexes 0 to 6 match the constructor parameter order, and each index's mask bit is 1 shifted
   * left by that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "author_name", "author_avatar",
      "story_image", "is_user_story", "text_content", "background_color")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The name passed as the last argument appears in the error messages this adapter reports.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isUserStory")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "textContent")

  /**
   * The reflective lookup usually happens once per adapter instance; Volatile lets other threads
   * reuse the result.
   */
  @Volatile
  private var constructorRef: Constructor<Story>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Story)"

  override fun fromJson(reader: JsonReader): Story {
    var mask0 = -1
    var id: String? = null
    var authorName: String? = null
    var authorAvatar: String? = null
    var storyImage: String? = null
    // This false is only a placeholder: if is_user_story is absent, bit 4 stays set and the
    // declared default replaces it.
    var isUserStory: Boolean? = false
    var textContent: String? = null
    var backgroundColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Only the empty string is rejected for null; an explicit JSON null throws with both the
          // property name and the JSON key, while a missing key is handled through the mask
          // instead.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName", "author_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          authorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorAvatar", "author_avatar", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          storyImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storyImage", "story_image", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isUserStory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUserStory", "is_user_story", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The two nullable fields accept JSON null, and reading them still clears their bit, so
          // a present null overrides the default.
          textContent = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          backgroundColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 6 from -1 leaves 0xffffff80 (-128), which happens only when every key was
    // present at least once.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Story(
          id = id!!,
          authorName = authorName!!,
          authorAvatar = authorAvatar!!,
          storyImage = storyImage!!,
          isUserStory = isUserStory!!,
          textContent = textContent,
          backgroundColor = backgroundColor
      )
    } else {
      // Some parameters were absent; let the synthetic defaults constructor fill them in
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = this.constructorRef ?:
          Story::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
      // JSON with only id and author_name leaves mask0 = 0xfffffffc, so the five higher parameters
      // use their defaults: "", "", false, null and null. The trailing null fills the marker
      // parameter.
      return localConstructorRef.newInstance(
          id,
          authorName,
          authorAvatar,
          storyImage,
          isUserStory,
          textContent,
          backgroundColor,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Story?) {
    // The adapter cannot write a null Story itself, so writing nullable values needs the nullSafe
    // wrapper named in the exception message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("author_name")
    stringAdapter.toJson(writer, value.authorName)
    writer.name("author_avatar")
    stringAdapter.toJson(writer, value.authorAvatar)
    writer.name("story_image")
    stringAdapter.toJson(writer, value.storyImage)
    writer.name("is_user_story")
    booleanAdapter.toJson(writer, value.isUserStory)
    writer.name("text_content")
    nullableStringAdapter.toJson(writer, value.textContent)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value.backgroundColor)
    writer.endObject()
  }
}
