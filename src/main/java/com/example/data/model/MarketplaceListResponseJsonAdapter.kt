/*
 * Reads and writes MarketplaceListResponse as a JSON object with keys success, message and data,
 * passing each value to an adapter taken from Moshi at construction. fromJson walks the object
 * once and records in a bit mask which keys it saw. It then calls the plain constructor, or, when
 * any key was missing, the Kotlin defaults constructor found by reflection, so the data class
 * defaults fill the gaps. toJson always writes all three keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MarketplaceListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MarketplaceListResponse>() {
  /**
   * Key order sets the indices that selectName returns: 0 for success, 1 for message, 2 for data,
   * and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val listOfMarketplaceProductAdapter: JsonAdapter<List<MarketplaceProduct>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MarketplaceProduct::class.java),
      emptySet(), "data")

  /**
   * Holds the defaults constructor once it has been looked up for a partial object, so later calls
   * reuse it; volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<MarketplaceListResponse>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MarketplaceListResponse").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): MarketplaceListResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: List<MarketplaceProduct>? = null
    // All bits start set, and bits 0, 1 and 2 are cleared as success, message and data are read,
    // so a bit still set marks a parameter that needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success throws, while message accepts null.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = listOfMarketplaceProductAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("data_", "data", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields do not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff8 only when all three low bits were cleared, meaning every key was
    // present, so the plain constructor applies.
    if (mask0 == 0xfffffff8.toInt()) {
      return MarketplaceListResponse(
        success = success!!,
        message = message,
        data = data!!
      )
    } else {
      // For example, if only success was present the mask is 0xfffffffe, and the synthetic
      // constructor takes the values, this mask and a marker, then uses defaults for message and
      // data.
      val localConstructor: Constructor<MarketplaceListResponse> =
          this.constructorRef ?:
          MarketplaceListResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Unread variables go in as placeholders, such as success false or data null, and the mask
      // tells the constructor to ignore them.
      return localConstructor.newInstance(
        success,
        message,
        data,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MarketplaceListResponse?) {
    // Null input is refused, so callers that need null output must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    listOfMarketplaceProductAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
