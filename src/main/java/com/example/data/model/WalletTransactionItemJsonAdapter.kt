/*
 * Converts WalletTransactionItem to and from JSON objects with the keys id, user_id, type, amount,
 * description, status and created_at, passing each value to a Moshi adapter for its type. fromJson
 * reads the keys in any order into local variables and records in a bit mask which keys appeared.
 * When all seven appeared it calls the constructor directly; otherwise it calls Kotlin's defaults
 * constructor, which it caches in constructorRef. toJson writes all seven keys back in a fixed
 * order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletTransactionItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WalletTransactionItem>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "type", "amount",
        "description", "status", "created_at")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "amount")

    /**
     * Unlike stringAdapter, this adapter lets JSON null through, so created_at is the only key
     * that may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "createdAt")

    /**
     * This is set on the first read that lacks a key, and it is volatile so that a constructor
     * found on one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<WalletTransactionItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WalletTransactionItem)"

    override fun fromJson(reader: JsonReader): WalletTransactionItem {
      // Primitive properties start at 0 rather than null because newInstance must unbox every
      // argument, even one that the mask replaces with a default.
      var id: Int? = 0
      var userId: Int? = 0
      var type: String? = null
      var amount: Double? = 0.0
      var description: String? = null
      var status: String? = null
      var createdAt: String? = null

      reader.beginObject()
      // Bit i set means that key i of options has not been read yet. Each branch clears its own
      // bit, and a duplicate key only overwrites the value.
      var mask = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            // A JSON null for a non-null property throws, and the error names both the Kotlin
            // property and the JSON key.
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            mask = mask and 0xfffffffe.toInt()
          }
          1 -> {
            userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
                reader)
            mask = mask and 0xfffffffd.toInt()
          }
          2 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
            mask = mask and 0xfffffffb.toInt()
          }
          3 -> {
            amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                "amount", reader)
            mask = mask and 0xfffffff7.toInt()
          }
          4 -> {
            description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                "description", reader)
            mask = mask and 0xffffffef.toInt()
          }
          5 -> {
            status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                "status", reader)
            mask = mask and 0xffffffdf.toInt()
          }
          6 -> {
            // An explicit null is kept and counts as present, so it clears the bit like any other
            // value.
            createdAt = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xffffffbf.toInt()
          }
        }
      }
      reader.endObject()
      // The mask is 0xffffff80 when all seven low bits are cleared, because nothing clears the
      // higher bits.
      return if (mask == 0xffffff80.toInt()) {
        WalletTransactionItem(
          id = id!!,
          userId = userId!!,
          type = type!!,
          amount = amount!!,
          description = description!!,
          status = status!!,
          createdAt = createdAt
        )
      } else {
        // Example: with only id and amount present the mask is 0xfffffff6. Bits 1, 2, 4, 5 and 6
        // stay set, so the constructor uses the declared defaults for userId, type, description,
        // status and createdAt, and the trailing null fills the marker slot.
        @Suppress("UNCHECKED_CAST")
        (
           constructorRef ?: WalletTransactionItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, Double::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it
            }
        ).newInstance(
          id,
          userId,
          type,
          amount,
          description,
          status,
          createdAt,
          mask,
          null
        )
      }
    }

    override fun toJson(writer: JsonWriter, value_: WalletTransactionItem?) {
      // A null item is rejected here, and nullSafe() is the wrapper to use for nullable values.
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)
      writer.name("user_id")
      intAdapter.toJson(writer, value_.userId)
      writer.name("type")
      stringAdapter.toJson(writer, value_.type)
      writer.name("amount")
      doubleAdapter.toJson(writer, value_.amount)
      writer.name("description")
      stringAdapter.toJson(writer, value_.description)
      writer.name("status")
      stringAdapter.toJson(writer, value_.status)
      writer.name("created_at")
      nullableStringAdapter.toJson(writer, value_.createdAt)
      writer.endObject()
    }
}
