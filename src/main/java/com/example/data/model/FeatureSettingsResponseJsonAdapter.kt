/*
 * Converts FeatureSettingsResponse to and from JSON with Moshi, covering fourteen keys: nine
 * booleans and five integers. fromJson uses only two shared value adapters, one Boolean and one
 * Int, and clears one mask bit per key found. It then calls the ordinary constructor when all
 * fourteen keys arrived, and otherwise the default-arguments constructor located by reflection and
 * cached in constructorRef. toJson writes the same fourteen keys in the same order. No range
 * checks are made, so limits and flags pass through exactly as the JSON states them.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeatureSettingsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeatureSettingsResponse>() {
  /**
   * Positions 0 to 13 here are also the when branch numbers and the mask bit numbers. A new key
   * must be appended here, given the next branch and bit, and added to both constructor calls.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "allow_page_creation", "allow_login", "allow_registration", "allow_chat", "allow_reels", "feed_show_text_posts", "feed_show_image_posts", "feed_show_video_posts", "daily_text_limit", "daily_image_limit", "daily_video_limit", "daily_story_limit", "default_page_create_limit")

  /**
   * Shared by all nine flag keys.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * Shared by the five limit keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "dailyTextLimit")

  @Volatile
  private var constructorRef: Constructor<FeatureSettingsResponse>? = null

  /**
   * 45 is exact: 21 for the prefix, 23 for the class name, 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FeatureSettingsResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): FeatureSettingsResponse {
    // These placeholder values reach the reflective constructor only for keys whose bits remain
    // set, and there the declared defaults replace them.
    var success: Boolean = false
    var allowPageCreation: Boolean = false
    var allowLogin: Boolean = false
    var allowRegistration: Boolean = false
    var allowChat: Boolean = false
    var allowReels: Boolean = false
    var feedShowTextPosts: Boolean = false
    var feedShowImagePosts: Boolean = false
    var feedShowVideoPosts: Boolean = false
    var dailyTextLimit: Int = 0
    var dailyImageLimit: Int = 0
    var dailyVideoLimit: Int = 0
    var dailyStoryLimit: Int = 0
    var defaultPageCreateLimit: Int = 0
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    // Keys may arrive in any order and may repeat; a repeat overwrites the value read earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any of these fourteen keys ends in an exception rather than a default,
          // since no field here is nullable.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          allowPageCreation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowPageCreation",
              "allow_page_creation", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          allowLogin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowLogin",
              "allow_login", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          allowRegistration = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowRegistration",
              "allow_registration", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          allowChat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowChat",
              "allow_chat", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          allowReels = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowReels",
              "allow_reels", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          feedShowTextPosts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedShowTextPosts",
              "feed_show_text_posts", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          feedShowImagePosts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedShowImagePosts",
              "feed_show_image_posts", reader)
          // Each constant is the inverse of one bit: index 7 clears 0x80, giving 0xffffff7f.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          feedShowVideoPosts = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedShowVideoPosts",
              "feed_show_video_posts", reader)
          // Index 8 clears the first bit of the second byte, giving 0xfffffeff.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          dailyTextLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyTextLimit",
              "daily_text_limit", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          dailyImageLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyImageLimit",
              "daily_image_limit", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          dailyVideoLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyVideoLimit",
              "daily_video_limit", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          dailyStoryLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dailyStoryLimit",
              "daily_story_limit", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          defaultPageCreateLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultPageCreateLimit",
              "default_page_create_limit", reader)
          // Index 13 is the last key and clears bit 13 with 0xffffdfff; all fourteen mask bits fit
          // in this single Int.
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Keys outside the list are skipped together with their values, so the keys after them
          // still line up.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with bits 0 to 13 cleared. Example: JSON with only success and allow_chat
    // leaves 0xffffffee, so the other twelve fields come from their declared defaults through the
    // reflective path.
    if (mask0 == 0xffffc000.toInt()) {
      return FeatureSettingsResponse(
        success = success,
        allowPageCreation = allowPageCreation,
        allowLogin = allowLogin,
        allowRegistration = allowRegistration,
        allowChat = allowChat,
        allowReels = allowReels,
        feedShowTextPosts = feedShowTextPosts,
        feedShowImagePosts = feedShowImagePosts,
        feedShowVideoPosts = feedShowVideoPosts,
        dailyTextLimit = dailyTextLimit,
        dailyImageLimit = dailyImageLimit,
        dailyVideoLimit = dailyVideoLimit,
        dailyStoryLimit = dailyStoryLimit,
        defaultPageCreateLimit = defaultPageCreateLimit
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<FeatureSettingsResponse> = this.constructorRef ?:
        FeatureSettingsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is stored only after the lookup, so concurrent first calls may each look
        // it up; all of them store the same constructor.
        this.constructorRef = it
        }
    // The fifteenth argument is the mask and the sixteenth is null for the marker; the constructor
    // reads only the low fourteen mask bits.
    return localConstructor.newInstance(
      success,
      allowPageCreation,
      allowLogin,
      allowRegistration,
      allowChat,
      allowReels,
      feedShowTextPosts,
      feedShowImagePosts,
      feedShowVideoPosts,
      dailyTextLimit,
      dailyImageLimit,
      dailyVideoLimit,
      dailyStoryLimit,
      defaultPageCreateLimit,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FeatureSettingsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output keys use the snake_case spelling from options, not the property names, so reading the
    // output back through fromJson restores the same values.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("allow_page_creation")
    booleanAdapter.toJson(writer, value_.allowPageCreation)
    writer.name("allow_login")
    booleanAdapter.toJson(writer, value_.allowLogin)
    writer.name("allow_registration")
    booleanAdapter.toJson(writer, value_.allowRegistration)
    writer.name("allow_chat")
    booleanAdapter.toJson(writer, value_.allowChat)
    writer.name("allow_reels")
    booleanAdapter.toJson(writer, value_.allowReels)
    writer.name("feed_show_text_posts")
    booleanAdapter.toJson(writer, value_.feedShowTextPosts)
    writer.name("feed_show_image_posts")
    booleanAdapter.toJson(writer, value_.feedShowImagePosts)
    writer.name("feed_show_video_posts")
    booleanAdapter.toJson(writer, value_.feedShowVideoPosts)
    writer.name("daily_text_limit")
    intAdapter.toJson(writer, value_.dailyTextLimit)
    writer.name("daily_image_limit")
    intAdapter.toJson(writer, value_.dailyImageLimit)
    writer.name("daily_video_limit")
    intAdapter.toJson(writer, value_.dailyVideoLimit)
    writer.name("daily_story_limit")
    intAdapter.toJson(writer, value_.dailyStoryLimit)
    writer.name("default_page_create_limit")
    intAdapter.toJson(writer, value_.defaultPageCreateLimit)
    writer.endObject()
  }
}
