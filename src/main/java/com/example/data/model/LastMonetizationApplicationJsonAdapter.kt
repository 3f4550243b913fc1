/*
 * Converts LastMonetizationApplication to and from a JSON object with the keys id, status,
 * rejectionReason and createdAt. fromJson matches each key against options and reads id and status
 * as required strings and the other two as nullable strings. It skips unknown keys and records in
 * a bitmask which known keys appeared. When all four appeared it calls the constructor directly;
 * otherwise it calls a reflected constructor that takes the mask and caches it in constructorRef.
 * toJson writes the four keys in the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LastMonetizationApplicationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LastMonetizationApplication>() {
  /**
   * The key order here fixes the indices that selectName returns, so when branches 0 to 3 depend
   * on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "rejectionReason",
      "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "rejectionReason")

  /**
   * Caches the reflective constructor lookup. Volatile makes a stored value visible to other
   * threads; threads that race on the first miss each look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<LastMonetizationApplication>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("LastMonetizationApplication").append(')') }

  override fun fromJson(reader: JsonReader): LastMonetizationApplication {
    var id: String? = null
    var status: String? = null
    var rejectionReason: String? = null
    var createdAt: String? = null
    // Each property read clears its bit; bits left set fall back to constructor defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required string throws here, so it never reaches the casts further
          // down.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask = mask and 2.inv()
        }
        2 -> {
          rejectionReason = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 is -1 with the low four bits cleared, so this branch runs only when every key was
    // read. The casts hold because id and status were checked for null when they were read.
    return if (mask == 0xfffffff0.toInt()) {
      LastMonetizationApplication(
        id = id as String,
        status = status as String,
        rejectionReason = rejectionReason,
        createdAt = createdAt
      )
    } else {
      // Example: a body with only id and status leaves mask 0xfffffffc. Bits 2 and 3 stay set and
      // are passed to this constructor together with a null marker.
      val localConstructor: Constructor<LastMonetizationApplication> = this.constructorRef ?:
          LastMonetizationApplication::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id,
          status,
          rejectionReason,
          createdAt,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LastMonetizationApplication?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("rejectionReason")
    nullableStringAdapter.toJson(writer, value_.rejectionReason)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
