/*
 * Converts DashboardData to and from a JSON object with five keys. fromJson hands nested objects
 * and both lists to adapters taken from the same Moshi instance and clears one mask bit per key
 * found. It uses the direct constructor when all five keys appeared and the cached reflective
 * defaults constructor otherwise. toJson writes all five keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DashboardDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardData>() {
  /**
   * Indexes 0 to 4 from selectName map to bits 0 to 4 of mask0, so this list must stay in step
   * with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("period", "performance",
      "monetization", "recentContent", "allContent")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "period")

  private val dashboardPerformanceAdapter: JsonAdapter<DashboardPerformance> =
      moshi.adapter(DashboardPerformance::class.java, emptySet(), "performance")

  private val dashboardMonetizationAdapter: JsonAdapter<DashboardMonetization> =
      moshi.adapter(DashboardMonetization::class.java, emptySet(), "monetization")

  /**
   * One adapter serves both recentContent and allContent. Its elements go through whatever adapter
   * Moshi resolves for DashboardContentItem.
   */
  private val listOfDashboardContentItemAdapter: JsonAdapter<List<DashboardContentItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DashboardContentItem::class.java),
      emptySet(), "recentContent")

  /**
   * Holds the defaults constructor once it has been looked up, so later partial objects skip the
   * reflection lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DashboardData>? = null

  override fun fromJson(reader: JsonReader): DashboardData {
    var period: String? = null
    var performance: DashboardPerformance? = null
    var monetization: DashboardMonetization? = null
    var recentContent: List<DashboardContentItem>? = null
    var allContent: List<DashboardContentItem>? = null
    // Starts with all bits set, and a set bit marks a property left to DashboardData's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values are skipped without touching mask0.
          reader.skipValue()
        }
        0 -> {
          period = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("period", "period",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null here throws instead of falling back to DashboardPerformance(); only a
          // missing key gets the default.
          performance = dashboardPerformanceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("performance", "performance", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          monetization = dashboardMonetizationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("monetization", "monetization", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit null list throws, while a missing key yields the emptyList() default.
          recentContent = listOfDashboardContentItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("recentContent", "recentContent", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          allContent = listOfDashboardContentItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("allContent", "allContent", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all clear. Example: {"period":"30d"} ends with mask0 =
    // 0xfffffffe, so period is "30d" while performance, monetization and both lists take their
    // defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DashboardData(
        period = period!!,
        performance = performance!!,
        monetization = monetization!!,
        recentContent = recentContent!!,
        allContent = allContent!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardData::class.java.getDeclaredConstructor(String::class.java,
          DashboardPerformance::class.java, DashboardMonetization::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter, and mask0 tells the constructor which null
      // arguments to replace with defaults.
      localConstructor.newInstance(
          period,
          performance,
          monetization,
          recentContent,
          allContent,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws here; nullSafe() must wrap the adapter to write null.
   */
  override fun toJson(writer: JsonWriter, value_: DashboardData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("period")
    stringAdapter.toJson(writer, value_.period)
    writer.name("performance")
    dashboardPerformanceAdapter.toJson(writer, value_.performance)
    writer.name("monetization")
    dashboardMonetizationAdapter.toJson(writer, value_.monetization)
    writer.name("recentContent")
    listOfDashboardContentItemAdapter.toJson(writer, value_.recentContent)
    writer.name("allContent")
    listOfDashboardContentItemAdapter.toJson(writer, value_.allContent)
    writer.endObject()
  }

  /**
   * The capacity 35 is 21 for the prefix, 13 for "DashboardData" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DashboardData").append(')') }
}
