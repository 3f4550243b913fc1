/*
 * Converts DashboardPerformance objects to and from JSON objects with five integer keys, all
 * handled by one shared Int adapter. fromJson copies each known key's value into a local and
 * records in a bitmask which keys it saw. That mask then picks either the plain constructor or a
 * reflective defaults constructor, which is found once and cached in constructorRef. toJson writes
 * all five keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardPerformanceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardPerformance>() {
  /**
   * The order of these names sets the indices that selectName returns, and the when branches and
   * mask bits in fromJson depend on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("totalViews",
      "engagement", "newFollowers", "totalPosts", "totalReels")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalViews")

  @Volatile
  private var constructorRef: Constructor<DashboardPerformance>? = null

  /**
   * A capacity of 42 is the exact length of the result: 21 characters for the prefix, 20 for the
   * class name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DashboardPerformance").append(')') }

  override fun fromJson(reader: JsonReader): DashboardPerformance {
    var totalViews: Int? = 0
    var engagement: Int? = 0
    var newFollowers: Int? = 0
    var totalPosts: Int? = 0
    var totalReels: Int? = 0
    // Bit i stays set while option i has not been seen, and each parsed key clears its own bit, so
    // the low five bits end up marking the missing fields.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null throws here instead of using a default. If a key repeats, the later
            // value overwrites the earlier one.
            totalViews = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("totalViews", "totalViews", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            engagement = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("engagement", "engagement", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            newFollowers = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("newFollowers", "newFollowers", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            totalPosts = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("totalPosts", "totalPosts", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            totalReels = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("totalReels", "totalReels", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, so it means all five keys appeared. For
    // example, if only totalViews and engagement are present, the mask is 0xfffffffc, bits 2 to 4
    // are still set, and the else branch runs.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DashboardPerformance(
        totalViews = totalViews!!,
        engagement = engagement!!,
        newFollowers = newFollowers!!,
        totalPosts = totalPosts!!,
        totalReels = totalReels!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardPerformance::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask tells the defaults constructor which parameters take their declared defaults, so
      // the placeholder zeros for missing keys are ignored. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          totalViews,
          engagement,
          newFollowers,
          totalPosts,
          totalReels,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DashboardPerformance?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalViews")
    intAdapter.toJson(writer, value_.totalViews)
    writer.name("engagement")
    intAdapter.toJson(writer, value_.engagement)
    writer.name("newFollowers")
    intAdapter.toJson(writer, value_.newFollowers)
    writer.name("totalPosts")
    intAdapter.toJson(writer, value_.totalPosts)
    writer.name("totalReels")
    intAdapter.toJson(writer, value_.totalReels)
    writer.endObject()
  }
}
