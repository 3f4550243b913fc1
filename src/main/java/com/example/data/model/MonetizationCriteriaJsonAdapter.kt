/*
 * Converts MonetizationCriteria to and from a JSON object with the keys followers, posts, reels
 * and accountAge, reading and writing each value through one shared CriterionDetail adapter.
 * fromJson records which keys appeared in a bit mask; when all four are present it calls the
 * constructor directly, otherwise it invokes a cached reflective constructor that substitutes
 * defaults for the missing ones. toJson writes all four keys in the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonetizationCriteriaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MonetizationCriteria>() {
  /**
   * The position in this list is the index selectName returns and the mask bit cleared for that
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("followers", "posts", "reels",
      "accountAge")

  /**
   * One adapter serves all four properties because they share a type; a JSON null from it is
   * rejected in fromJson.
   */
  private val criterionDetailAdapter: JsonAdapter<CriterionDetail> =
      moshi.adapter(CriterionDetail::class.java, emptySet(), "followers")

  @Volatile
  private var constructorRef: Constructor<MonetizationCriteria>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MonetizationCriteria").append(')')
  }

  override fun fromJson(reader: JsonReader): MonetizationCriteria {
    var followers: CriterionDetail? = null
    var posts: CriterionDetail? = null
    var reels: CriterionDetail? = null
    var accountAge: CriterionDetail? = null
    // Starts as all ones; keys 0 to 3 clear bits 0 to 3, so any set bits left among those four
    // mark absent keys.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skips unknown keys together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null throws instead of falling back to the default; a repeated key
          // overwrites the earlier value.
          followers = criterionDetailAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("followers", "followers", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          posts = criterionDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posts",
              "posts", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          reels = criterionDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reels",
              "reels", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          accountAge = criterionDetailAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("accountAge", "accountAge", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        else -> null
      }
    }
    reader.endObject()
    // 0xfffffff0 means the low four bits are all cleared. Example: JSON with only followers and
    // posts leaves bits 2 and 3 set, so mask0 is 0xfffffffc and the reflective path lets reels and
    // accountAge take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MonetizationCriteria(
          followers = followers!!,
          posts = posts!!,
          reels = reels!!,
          accountAge = accountAge!!
      )
    } else {
      // Kotlin's default-argument constructor takes the four values, an int mask and a marker; the
      // lookup runs once and is stored in constructorRef.
      val localConstructor: Constructor<MonetizationCriteria> = this.constructorRef ?:
          MonetizationCriteria::class.java.getDeclaredConstructor(CriterionDetail::class.java,
          CriterionDetail::class.java, CriterionDetail::class.java,
          CriterionDetail::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The nulls passed for absent keys are replaced by defaults wherever the matching mask bit
      // is set.
      return localConstructor.newInstance(
          followers,
          posts,
          reels,
          accountAge,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MonetizationCriteria?) {
    // Null is rejected; wrap the adapter with nullSafe() to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("followers")
    criterionDetailAdapter.toJson(writer, value_.followers)
    writer.name("posts")
    criterionDetailAdapter.toJson(writer, value_.posts)
    writer.name("reels")
    criterionDetailAdapter.toJson(writer, value_.reels)
    writer.name("accountAge")
    criterionDetailAdapter.toJson(writer, value_.accountAge)
    writer.endObject()
  }
}
