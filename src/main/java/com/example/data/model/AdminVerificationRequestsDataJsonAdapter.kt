/*
 * Maps JSON objects to and from AdminVerificationRequestsData through Moshi, for the keys counts
 * and requests. fromJson reads each value with a sub-adapter and tracks in mask0 which keys
 * appeared. It uses the primary constructor only when both keys were read; otherwise the reflected
 * defaults constructor, cached in constructorRef, supplies the missing values.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminVerificationRequestsDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdminVerificationRequestsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("counts", "requests")

  private val nullableRequestCountsAdapter: JsonAdapter<RequestCounts?> =
      moshi.adapter(RequestCounts::class.java, emptySet(), "counts")

  /**
   * The element type is built with Types.newParameterizedType because a class literal cannot carry
   * it, and the list adapter needs it to parse each VerificationRequestItem.
   */
  private val listOfVerificationRequestItemAdapter:
      JsonAdapter<List<VerificationRequestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      VerificationRequestItem::class.java), emptySet(), "requests")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; concurrent first calls
   * may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AdminVerificationRequestsData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AdminVerificationRequestsData)"

  override fun fromJson(reader: JsonReader): AdminVerificationRequestsData {
    var counts: RequestCounts? = null
    var requests: List<VerificationRequestItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          counts = nullableRequestCountsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for requests throws, while an absent key leaves bit 1 set so
          // that the default empty list is used.
          requests = listOfVerificationRequestItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("requests", "requests", reader)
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
    // Both bits are cleared here. Example: JSON with only counts leaves 0xfffffffe, so requests,
    // still null at this point, is replaced by its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every parameter was present, call the primary constructor directly
      return AdminVerificationRequestsData(counts, requests!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AdminVerificationRequestsData::class.java.getDeclaredConstructor(RequestCounts::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(counts, requests, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdminVerificationRequestsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counts")
    nullableRequestCountsAdapter.toJson(writer, value_.counts)
    writer.name("requests")
    listOfVerificationRequestItemAdapter.toJson(writer, value_.requests)
    writer.endObject()
  }
}
