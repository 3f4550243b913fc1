/*
 * Converts FlikataNotification to and from JSON with Moshi over eight keys: five non-null strings,
 * one boolean and two nullable strings. fromJson clears a mask bit for each key read. If all eight
 * came in, it calls the constructor directly; otherwise it passes the mask to a cached reflective
 * default-arguments constructor, so missing keys get their declared defaults. toJson writes all
 * eight keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FlikataNotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FlikataNotification>() {
  /**
   * Here the JSON keys equal the property names; index i still ties a key to branch i and mask bit
   * i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user", "action", "target", "time", "unread", "avatar", "image")

  /**
   * Non-null variant, shared by id, user, action, target and time.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "unread")

  /**
   * Nullable variant, shared by avatar and image, which accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  @Volatile
  private var constructorRef: Constructor<FlikataNotification>? = null

  /**
   * 41 = 21 for the prefix, 19 for the class name, 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FlikataNotification").append(')')
    }

  override fun fromJson(reader: JsonReader): FlikataNotification {
    // The five non-null strings start as null. They are only unwrapped with !! after the mask
    // proves that each one was read.
    var id: String? = null
    var user: String? = null
    var action: String? = null
    var target: String? = null
    var time: String? = null
    var unread: Boolean = false
    var avatar: String? = null
    var image: String? = null
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null string or for unread throws, instead of using the
          // empty-string or false default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
              "user", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
              "action", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          target = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
              "target", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
              "time", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          unread = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unread",
              "unread", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // Null is a valid value here and still marks avatar as present.
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 are all clear, so each !! below unwraps a value that was read
    // and checked non-null. Example: a row without unread and image leaves bits 5 and 7 set,
    // giving 0xffffffa0, so unread becomes false and image null.
    if (mask0 == 0xffffff00.toInt()) {
      return FlikataNotification(
        id = id!!,
        user = user!!,
        action = action!!,
        target = target!!,
        time = time!!,
        unread = unread,
        avatar = avatar,
        image = image
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<FlikataNotification> = this.constructorRef ?:
        FlikataNotification::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // A missing string key passes null here; the constructor replaces it with the empty-string
    // default because its bit is still set.
    return localConstructor.newInstance(
      id,
      user,
      action,
      target,
      time,
      unread,
      avatar,
      image,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FlikataNotification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output uses the same eight keys; a null avatar or image goes through the nullable adapter.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("user")
    stringAdapter.toJson(writer, value_.user)
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("time")
    stringAdapter.toJson(writer, value_.time)
    writer.name("unread")
    booleanAdapter.toJson(writer, value_.unread)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
