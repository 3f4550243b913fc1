/*
 * Converts User to and from JSON objects. fromJson reads each key through one of four delegate
 * adapters and clears a bit in a mask for each defaulted property it sees. It then either calls
 * the primary constructor directly, when every defaulted key was present, or calls the synthetic
 * defaults constructor, which it looks up by reflection once and caches. That constructor receives
 * the mask so Kotlin fills in the rest. toJson writes every property under the same key names in
 * the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  /**
   * The position of each name is the case number that selectName returns in fromJson, so
   * reordering this list changes which property each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name", "last_name",
      "email_or_phone", "dob", "gender", "profile_pic", "cover_pic", "is_verified", "bio",
      "followersCount", "followingCount", "postsCount", "joinedDate", "auth_token", "is_online")

  /**
   * Shared by every non-null String property: id, the three other required strings and joinedDate;
   * callers turn a null read through it into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves the six nullable strings, whose JSON nulls are kept as read.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dob")

  /**
   * Serves isVerified and isOnline; the three counts use intAdapter below.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isVerified")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "followersCount")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  /**
   * The capacity 26 is the length of the produced text.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  override fun fromJson(reader: JsonReader): User {
    // These start values only satisfy the type: when a key is absent its mask bit stays set and
    // the constructor's declared default replaces the value, so isOnline ends up true, not false.
    var isVerified: Boolean? = false
    var followersCount: Int? = 0
    var followingCount: Int? = 0
    var postsCount: Int? = 0
    var isOnline: Boolean? = false
    // All bits start set; reading a defaulted property clears the bit at its parameter index, e.g.
    // dob is parameter 4, so 0xffffffef clears bit 4 (value 16).
    var mask0 = -1
    // Required strings stay null until read, so null after the loop means the key never appeared.
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var emailOrPhone: String? = null
    var dob: String? = null
    var gender: String? = null
    var profilePic: String? = null
    var coverPic: String? = null
    var bio: String? = null
    var joinedDate: String? = null
    var authToken: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a non-null property throws here at once, distinct from the
        // missingProperty error later for an absent key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "first_name", reader)
        2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "last_name", reader)
        3 -> emailOrPhone = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("emailOrPhone", "email_or_phone", reader)
        4 -> {
          dob = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          profilePic = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          coverPic = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // A JSON null throws even though isVerified has a default; only an absent key falls back
          // to false.
          isVerified = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isVerified", "is_verified", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          followersCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("followersCount", "followersCount", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          followingCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("followingCount", "followingCount", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          postsCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("postsCount", "postsCount", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        // joinedDate is read as non-null, so a JSON null throws instead of taking the default
        // text.
        13 -> {
          joinedDate = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("joinedDate", "joinedDate", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          authToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          isOnline = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isOnline", "is_online", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming both the name and its value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The defaulted parameters occupy bits 4 to 15 and no other bits are ever cleared, so this
    // value means every optional key was present; if only bio were missing, bit 9 would stay set
    // (0xffff020f) and the else branch would run.
    if (mask0 == 0xffff000f.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return User(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
        emailOrPhone = emailOrPhone ?: throw Util.missingProperty("emailOrPhone", "email_or_phone",
            reader),
        dob = dob,
        gender = gender,
        profilePic = profilePic,
        coverPic = coverPic,
        isVerified = isVerified as Boolean,
        bio = bio,
        followersCount = followersCount as Int,
        followingCount = followingCount as Int,
        postsCount = postsCount as Int,
        joinedDate = joinedDate as String,
        authToken = authToken,
        isOnline = isOnline as Boolean
      )
    } else {
      // The synthetic constructor takes the sixteen property types, then an Int mask and the
      // marker type; it is looked up only on the first call that needs defaults.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?:
          User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose bits are still set in mask0 take their declared defaults, and null fills
      // the marker slot; required strings are still checked first.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
          lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
          emailOrPhone ?: throw Util.missingProperty("emailOrPhone", "email_or_phone", reader),
          dob,
          gender,
          profilePic,
          coverPic,
          isVerified,
          bio,
          followersCount,
          followingCount,
          postsCount,
          joinedDate,
          authToken,
          isOnline,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      // A null User cannot be written; callers must wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, using the names the @Json annotations
    // declare.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("email_or_phone")
    stringAdapter.toJson(writer, value_.emailOrPhone)
    writer.name("dob")
    // A null property is written as a JSON null value; whether its name is kept depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.dob)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("profile_pic")
    nullableStringAdapter.toJson(writer, value_.profilePic)
    writer.name("cover_pic")
    nullableStringAdapter.toJson(writer, value_.coverPic)
    writer.name("is_verified")
    booleanAdapter.toJson(writer, value_.isVerified)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.name("followersCount")
    intAdapter.toJson(writer, value_.followersCount)
    writer.name("followingCount")
    intAdapter.toJson(writer, value_.followingCount)
    writer.name("postsCount")
    intAdapter.toJson(writer, value_.postsCount)
    writer.name("joinedDate")
    stringAdapter.toJson(writer, value_.joinedDate)
    writer.name("auth_token")
    nullableStringAdapter.toJson(writer, value_.authToken)
    writer.name("is_online")
    booleanAdapter.toJson(writer, value_.isOnline)
    writer.endObject()
  }
}
