/*
 * Converts ToggleFollowData to and from a JSON object with is_following and followers_count keys.
 * Reading clears bit 0 or bit 1 of mask0 as each key is parsed. When both bits are clear the
 * constructor is called directly. Otherwise a defaults constructor, found by reflection and cached
 * in constructorRef, is told which parameters to default.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ToggleFollowDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToggleFollowData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_following",
      "followers_count")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFollowing")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "followersCount")

  @Volatile
  private var constructorRef: Constructor<ToggleFollowData>? = null

  /**
   * 38 = 21 prefix characters + 16 of class name + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ToggleFollowData").append(')') }

  override fun fromJson(reader: JsonReader): ToggleFollowData {
    var isFollowing: Boolean? = false
    var followersCount: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          isFollowing = booleanAdapter.fromJson(reader)
          // JSON null for either key throws instead of falling back to the default.
          if (isFollowing == null) {
              throw Util.unexpectedNull("isFollowing", "is_following", reader)
          }
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          followersCount = intAdapter.fromJson(reader)
          if (followersCount == null) {
              throw Util.unexpectedNull("followersCount", "followers_count", reader)
          }
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 clear. {"is_following":true} alone leaves 0xfffffffe, so
    // followersCount comes from its default via the reflective path.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters are no longer null so we can call the constructor directly.
      ToggleFollowData(
          isFollowing = isFollowing!!,
          followersCount = followersCount!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<ToggleFollowData> = this.constructorRef ?:
          ToggleFollowData::class.java.getDeclaredConstructor(Boolean::class.java, Int::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          isFollowing,
          followersCount,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are always written, even when the values equal their defaults.
   */
  override fun toJson(writer: JsonWriter, value_: ToggleFollowData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_following")
    booleanAdapter.toJson(writer, value_.isFollowing)
    writer.name("followers_count")
    intAdapter.toJson(writer, value_.followersCount)
    writer.endObject()
  }
}
