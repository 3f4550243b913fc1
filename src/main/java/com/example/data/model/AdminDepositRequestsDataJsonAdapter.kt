/*
 * Converts AdminDepositRequestsData to and from a JSON object with the keys "counts" and
 * "requests", handing each value to the Moshi adapter for its type. While reading, fromJson
 * records in a bit mask which keys it saw. If both keys were present, it calls the constructor
 * directly. Otherwise it calls a cached reflective constructor that fills in the data class
 * defaults for the keys that were missing.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminDepositRequestsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdminDepositRequestsData>() {
  /**
   * The option indexes match the branches in fromJson: 0 is counts and 1 is requests.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counts", "requests")

  private val nullableRequestCountsAdapter: JsonAdapter<RequestCounts?> =
      moshi.adapter(RequestCounts::class.java, emptySet(), "counts")

  private val listOfDepositRequestItemAdapter:
      JsonAdapter<List<DepositRequestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DepositRequestItem::class.java),
      emptySet(), "requests")

  @Volatile
  private var constructorRef: Constructor<AdminDepositRequestsData>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AdminDepositRequestsData").append(')') }

  override fun fromJson(reader: JsonReader): AdminDepositRequestsData {
    var counts: RequestCounts? = null
    var requests: List<DepositRequestItem>? = null
    // Every bit starts set, and reading a key clears that key's bit (bit 0 for counts, bit 1 for
    // requests), so any bit still set marks a parameter that needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          counts = nullableRequestCountsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null for requests throws, because the property is non-null, whereas an explicit
          // null for counts is accepted.
          requests = listOfDepositRequestItemAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("requests", "requests", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has only bits 0 and 1 cleared, so both keys appeared and requests cannot be null
    // here.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdminDepositRequestsData(
        counts = counts,
        requests = requests!!
      )
    }
    // The defaults-aware constructor takes both properties, the mask and a marker argument; it is
    // looked up once and kept in the volatile field for later calls.
    val localConstructor: Constructor<AdminDepositRequestsData> =
        this.constructorRef ?:
        AdminDepositRequestsData::class.java.getDeclaredConstructor(RequestCounts::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Example: a body with only requests leaves mask 0xfffffffe, so bit 0 stays set and counts
    // gets its default null; a missing requests is passed as null and replaced by the empty list.
    return localConstructor.newInstance(
      counts,
      requests,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdminDepositRequestsData?) {
    // Passing a null value throws, so writing nulls needs the adapter wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counts")
    // Both names are always written; whether a null counts actually appears in the output depends
    // on the writer's serializeNulls setting.
    nullableRequestCountsAdapter.toJson(writer, value_.counts)
    writer.name("requests")
    listOfDepositRequestItemAdapter.toJson(writer, value_.requests)
    writer.endObject()
  }
}
