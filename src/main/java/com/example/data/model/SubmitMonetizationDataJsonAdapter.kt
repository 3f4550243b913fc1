/*
 * Converts SubmitMonetizationData to and from a JSON object with eight snake_case keys. Reading
 * walks the object once, matches each key against options by index, parses the value with one of
 * two shared delegate adapters and clears that field's bit in a local mask. Once the object
 * closes, the mask picks the plain constructor when all eight keys appeared. Otherwise it picks
 * the Kotlin defaults constructor, found by reflection and cached in constructorRef. Writing emits
 * every field in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubmitMonetizationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitMonetizationData>() {
  /**
   * selectName returns a position in this list, so this order must match the branch numbers in
   * fromJson; a key not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("application_id", "user_name",
      "account_age_days", "followers_count", "posts_count", "reels_count", "submission_time",
      "status")

  /**
   * One adapter instance serves all four string fields, not only applicationId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "applicationId")

  /**
   * Likewise reused for all four count fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "accountAgeDays")

  @Volatile
  private var constructorRef: Constructor<SubmitMonetizationData>? = null

  /**
   * 44 is the exact length: 21 prefix characters, 22 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SubmitMonetizationData").append(')') }

  override fun fromJson(reader: JsonReader): SubmitMonetizationData {
    var applicationId: String? = null
    var userName: String? = null
    // A 0 here only fills the primitive slot when the key is absent, because the bit stays set and
    // tells the defaults constructor to use the parameter's default instead.
    var accountAgeDays: Int? = 0
    var followersCount: Int? = 0
    var postsCount: Int? = 0
    var reelsCount: Int? = 0
    var submissionTime: String? = null
    var status: String? = null
    // All 32 bits start set, and bit n is cleared when the key at options index n is read. A
    // repeated key clears the same bit again, and its last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          applicationId = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than treated as absent, and the error names
          // both the property and the JSON key.
          if (applicationId == null) {
              throw Util.unexpectedNull("applicationId", "application_id", reader)
          }
          // Clears bit 0; each later branch clears the next bit, from 0xfffffffd for bit 1 up to
          // 0xffffff7f for bit 7.
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          userName = stringAdapter.fromJson(reader)
          if (userName == null) {
              throw Util.unexpectedNull("userName", "user_name", reader)
          }
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          accountAgeDays = intAdapter.fromJson(reader)
          if (accountAgeDays == null) {
              throw Util.unexpectedNull("accountAgeDays", "account_age_days", reader)
          }
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          followersCount = intAdapter.fromJson(reader)
          if (followersCount == null) {
              throw Util.unexpectedNull("followersCount", "followers_count", reader)
          }
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          postsCount = intAdapter.fromJson(reader)
          if (postsCount == null) {
              throw Util.unexpectedNull("postsCount", "posts_count", reader)
          }
          mask0 = mask0 and (0xffffffef).toInt()
        }
        5 -> {
          reelsCount = intAdapter.fromJson(reader)
          if (reelsCount == null) {
              throw Util.unexpectedNull("reelsCount", "reels_count", reader)
          }
          mask0 = mask0 and (0xffffffdf).toInt()
        }
        6 -> {
          submissionTime = stringAdapter.fromJson(reader)
          if (submissionTime == null) {
              throw Util.unexpectedNull("submissionTime", "submission_time", reader)
          }
          mask0 = mask0 and (0xffffffbf).toInt()
        }
        7 -> {
          status = stringAdapter.fromJson(reader)
          if (status == null) {
              throw Util.unexpectedNull("status", "status", reader)
          }
          mask0 = mask0 and (0xffffff7f).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 are all clear, so every key was seen. For example, a body
    // missing only status leaves mask0 at 0xffffff80 and takes the reflective path.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters are no longer null so we can call the constructor directly.
      SubmitMonetizationData(
          applicationId = applicationId!!,
          userName = userName!!,
          accountAgeDays = accountAgeDays!!,
          followersCount = followersCount!!,
          postsCount = postsCount!!,
          reelsCount = reelsCount!!,
          submissionTime = submissionTime!!,
          status = status!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<SubmitMonetizationData> = this.constructorRef ?:
          SubmitMonetizationData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
          String::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 to mark the absent parameters,
      // then null in the marker slot. Absent strings go in as null.
      localConstructor.newInstance(
          applicationId,
          userName,
          accountAgeDays,
          followersCount,
          postsCount,
          reelsCount,
          submissionTime,
          status,
          mask0,
          null
      )
    }
  }

  /**
   * A null instance is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SubmitMonetizationData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("application_id")
    stringAdapter.toJson(writer, value_.applicationId)
    writer.name("user_name")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("account_age_days")
    intAdapter.toJson(writer, value_.accountAgeDays)
    writer.name("followers_count")
    intAdapter.toJson(writer, value_.followersCount)
    writer.name("posts_count")
    intAdapter.toJson(writer, value_.postsCount)
    writer.name("reels_count")
    intAdapter.toJson(writer, value_.reelsCount)
    writer.name("submission_time")
    stringAdapter.toJson(writer, value_.submissionTime)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
