/*
 * Converts DashboardMonetization to and from JSON with Moshi. fromJson looks up each key's index
 * in options and rejects JSON null for every non-null field. It also keeps a bitmask of which of
 * the nine constructor parameters were present. When all nine arrive it calls the ordinary
 * constructor; otherwise it passes the mask to the class's defaults constructor, found once by
 * reflection and cached, so absent keys get their declared defaults. toJson writes every property
 * back under the same names in the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import kotlin.collections.emptySet

public class DashboardMonetizationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DashboardMonetization>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order; a name not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("revenueShareText",
      "revenueSharePercent", "isMonetized", "applicationStatus", "allCriteriaMet", "fulfilledCount",
      "totalCriteria", "criteria", "lastApplication")

  /**
   * Adapters are shared by type: this one reads both String fields, intAdapter the three Int
   * fields and booleanAdapter the two Boolean fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "revenueShareText")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "revenueSharePercent")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isMonetized")

  private val monetizationCriteriaAdapter: JsonAdapter<MonetizationCriteria> =
      moshi.adapter(MonetizationCriteria::class.java, emptySet(), "criteria")

  private val nullableLastMonetizationApplicationAdapter:
      JsonAdapter<LastMonetizationApplication?> =
      moshi.adapter(LastMonetizationApplication::class.java, emptySet(), "lastApplication")

  @Volatile
  private var constructorRef: Constructor<DashboardMonetization>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DashboardMonetization").append(')')
    }

  override fun fromJson(reader: JsonReader): DashboardMonetization {
    var revenueShareText: String? = null
    var revenueSharePercent: Int? = 0
    var isMonetized: Boolean? = false
    var applicationStatus: String? = null
    var allCriteriaMet: Boolean? = false
    var fulfilledCount: Int? = 0
    var totalCriteria: Int? = 0
    var criteria: MonetizationCriteria? = null
    var lastApplication: LastMonetizationApplication? = null
    // Bit i stands for the parameter at options index i. Starting at -1 sets all bits, meaning use
    // the default, and reading a key clears its bit.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // revenueShareText
          revenueShareText = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("revenueShareText", "revenueShareText", reader)
          // 0xfffffffe clears bit 0. A repeated key overwrites the value and clears the same bit
          // again, so the last occurrence wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // revenueSharePercent
          revenueSharePercent = intAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("revenueSharePercent", "revenueSharePercent", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // isMonetized
          isMonetized = booleanAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("isMonetized", "isMonetized", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // applicationStatus
          applicationStatus = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("applicationStatus", "applicationStatus", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // allCriteriaMet
          allCriteriaMet = booleanAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("allCriteriaMet", "allCriteriaMet", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // fulfilledCount
          fulfilledCount = intAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("fulfilledCount", "fulfilledCount", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // totalCriteria
          totalCriteria = intAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("totalCriteria", "totalCriteria", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // criteria
          criteria = monetizationCriteriaAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("criteria", "criteria", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        // Unlike the other branches, a JSON null is accepted here, and it still clears bit 8, so
        // an explicit null counts as present.
        8 -> {
          // lastApplication
          lastApplication = nullableLastMonetizationApplicationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 means bits 0 to 8 are all clear, so every key was read and each variable holds a
    // non-null value, so the !! casts cannot fail.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DashboardMonetization(
        revenueShareText = revenueShareText!!,
        revenueSharePercent = revenueSharePercent!!,
        isMonetized = isMonetized!!,
        applicationStatus = applicationStatus!!,
        allCriteriaMet = allCriteriaMet!!,
        fulfilledCount = fulfilledCount!!,
        totalCriteria = totalCriteria!!,
        criteria = criteria!!,
        lastApplication = lastApplication
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DashboardMonetization::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          MonetizationCriteria::class.java, LastMonetizationApplication::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and the null marker fill the two trailing parameters. For input with only
      // isMonetized and criteria, bits 2 and 7 are cleared, giving 0xffffff7b. The constructor
      // keeps those two values and uses declared defaults for the rest, such as 55 for
      // revenueSharePercent.
      return localConstructor.newInstance(
          revenueShareText,
          revenueSharePercent,
          isMonetized,
          applicationStatus,
          allCriteriaMet,
          fulfilledCount,
          totalCriteria,
          criteria,
          lastApplication,
          mask0,
          null,
      )
    }
  }

  /**
   * Unlike fromJson, which fills gaps with defaults, this writes all nine names every time. A null
   * value_ is rejected rather than written.
   */
  override fun toJson(writer: JsonWriter, value_: DashboardMonetization?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("revenueShareText")
    stringAdapter.toJson(writer, value_.revenueShareText)
    writer.name("revenueSharePercent")
    intAdapter.toJson(writer, value_.revenueSharePercent)
    writer.name("isMonetized")
    booleanAdapter.toJson(writer, value_.isMonetized)
    writer.name("applicationStatus")
    stringAdapter.toJson(writer, value_.applicationStatus)
    writer.name("allCriteriaMet")
    booleanAdapter.toJson(writer, value_.allCriteriaMet)
    writer.name("fulfilledCount")
    intAdapter.toJson(writer, value_.fulfilledCount)
    writer.name("totalCriteria")
    intAdapter.toJson(writer, value_.totalCriteria)
    writer.name("criteria")
    monetizationCriteriaAdapter.toJson(writer, value_.criteria)
    writer.name("lastApplication")
    nullableLastMonetizationApplicationAdapter.toJson(writer, value_.lastApplication)
    writer.endObject()
  }
}
