/*
 * Maps RequestCounts to and from a JSON object with integer fields "pending", "approved" and
 * "rejected", all handled by one shared Int adapter from Moshi. fromJson rejects a JSON null for
 * any field, skips unknown names and tracks the keys it reads in a mask. A complete object goes
 * straight to the constructor, while a partial one goes to the cached defaults constructor so
 * missing counts become zero. toJson writes every field.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestCountsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequestCounts>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pending", "approved", "rejected")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "pending")

  @Volatile
  private var constructorRef: Constructor<RequestCounts>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RequestCounts)"

  override fun fromJson(reader: JsonReader): RequestCounts {
    var pending: Int? = 0
    var approved: Int? = 0
    var rejected: Int? = 0
    // Bits 0 to 2 stand for pending, approved and rejected, and each is cleared when its key is
    // read; a repeated key simply overwrites the earlier value.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Null is not allowed even though defaults exist, so "pending": null throws instead of
          // giving zero.
          pending = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pending", "pending",
              reader)
          mask = mask and (1.inv())
        }
        1 -> {
          approved = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("approved",
              "approved", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          rejected = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rejected",
              "rejected", reader)
          mask = mask and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"pending":3} leaves mask at 0xFFFFFFFE, which fails this check, so the defaults
    // constructor yields pending 3, approved 0 and rejected 0.
    if (mask == 0xFFFFFFF8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RequestCounts(
        pending = pending!!,
        approved = approved!!,
        rejected = rejected!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RequestCounts> = this.constructorRef ?:
          RequestCounts::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter of the defaults constructor.
      return localConstructor.newInstance(
        pending,
        approved,
        rejected,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RequestCounts?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pending")
    intAdapter.toJson(writer, value.pending)
    writer.name("approved")
    intAdapter.toJson(writer, value.approved)
    writer.name("rejected")
    intAdapter.toJson(writer, value.rejected)
    writer.endObject()
  }
}
