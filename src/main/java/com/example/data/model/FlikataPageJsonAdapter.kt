/*
 * Converts FlikataPage to and from JSON objects for Moshi. Reading matches each key against a
 * fixed option list and parses the value with a per-type adapter. It also clears one bit of a mask
 * for each key it sees. At the end, the mask decides whether to call the primary constructor
 * directly or a reflected default-arguments constructor. The only mutable state is a constructor
 * reference, cached on first use.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import kotlin.collections.emptySet

public class FlikataPageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FlikataPage>() {
  /**
   * Option indices 0 to 13 follow this key order and must stay in step with the when branches in
   * fromJson; selectName gives -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "name",
      "category", "bio", "logo_url", "banner_url", "email", "phone", "website", "followers_count",
      "likes_count", "is_verified", "created_at")

  /**
   * Shared by every non-null string property, so a JSON null for any of them is rejected in
   * fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves the five nullable properties, logo_url through website, which accept a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "logoUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "followersCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isVerified")

  @Volatile
  private var constructorRef: Constructor<FlikataPage>? = null

  /**
   * Capacity 33 is the exact length: 21 for GeneratedJsonAdapter( plus 11 for FlikataPage plus 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("FlikataPage").append(')') }

  override fun fromJson(reader: JsonReader): FlikataPage {
    var id: String? = null
    var userId: String? = null
    var name: String? = null
    var category: String? = null
    var bio: String? = null
    var logoUrl: String? = null
    var bannerUrl: String? = null
    var email: String? = null
    var phone: String? = null
    var website: String? = null
    var followersCount: Int? = 0
    var likesCount: Int? = 0
    var isVerified: Boolean? = false
    var createdAt: String? = null
    // All bits set means every parameter still wants its default; bit n, from 0x0001 for id to
    // 0x2000 for createdAt, is cleared when key n is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields don't stop
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws, naming both the property and the key; a repeated key just
          // overwrites the earlier value.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          bio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bio", "bio", reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          // An explicit null is kept as null and still clears the bit, so the default is not
          // applied.
          logoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          bannerUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0100.inv()
        }
        9 -> {
          website = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0200.inv()
        }
        10 -> {
          followersCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "followersCount", "followers_count", reader)
          mask0 = mask0 and 0x0400.inv()
        }
        11 -> {
          likesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likesCount",
              "likes_count", reader)
          mask0 = mask0 and 0x0800.inv()
        }
        12 -> {
          isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified",
              "is_verified", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
          mask0 = mask0 and 0x2000.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with the low 14 bits cleared, reached only when all 14 keys appeared, so
    // the plain constructor can be used; an object with only id and name leaves 0xfffffffa and
    // falls through.
    if (mask0 == 0xffffc000.toInt()) {
      return FlikataPage(
        id = id as String,
        userId = userId as String,
        name = name as String,
        category = category as String,
        bio = bio as String,
        logoUrl = logoUrl,
        bannerUrl = bannerUrl,
        email = email,
        phone = phone,
        website = website,
        followersCount = followersCount as Int,
        likesCount = likesCount as Int,
        isVerified = isVerified as Boolean,
        createdAt = createdAt as String,
      )
    }
    // Read the volatile field once so the check and the use below see the same reference.
    val localConstructorRef = this.constructorRef
    val constructorRef: Constructor<FlikataPage>
    if (localConstructorRef == null) {
      // Looks up Kotlin's synthetic defaults constructor: the 14 properties, then an Int bitmask,
      // then a DefaultConstructorMarker slot.
      constructorRef =
          FlikataPage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.java, Int::class.java, Boolean::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    } else {
      constructorRef = localConstructorRef
    }
    // Set bits in mask0 make the constructor use defaults, so an absent category becomes Creator
    // and createdAt becomes Just now, and placeholder locals are ignored; the trailing null fills
    // the marker slot.
    return constructorRef.newInstance(
        id,
        userId,
        name,
        category,
        bio,
        logoUrl,
        bannerUrl,
        email,
        phone,
        website,
        followersCount,
        likesCount,
        isVerified,
        createdAt,
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: FlikataPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all 14 keys in the same order as the options list; whether null values appear as JSON
    // null depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("bio")
    stringAdapter.toJson(writer, value_.bio)
    writer.name("logo_url")
    nullableStringAdapter.toJson(writer, value_.logoUrl)
    writer.name("banner_url")
    nullableStringAdapter.toJson(writer, value_.bannerUrl)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value_.website)
    writer.name("followers_count")
    intAdapter.toJson(writer, value_.followersCount)
    writer.name("likes_count")
    intAdapter.toJson(writer, value_.likesCount)
    writer.name("is_verified")
    booleanAdapter.toJson(writer, value_.isVerified)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
