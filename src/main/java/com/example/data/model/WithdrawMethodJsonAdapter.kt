/*
 * Converts WithdrawMethod to and from JSON, mapping its camelCase properties to the snake_case
 * keys declared with @Json. fromJson uses a bit mask to track which of the eight keys appeared. If
 * all of them did, it calls the data class constructor directly; otherwise it calls Kotlin's
 * defaults constructor, cached in constructorRef, so that missing keys take the defaults declared
 * in WithdrawMethod. toJson writes all eight keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawMethodJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawMethod>() {
    /**
     * The indexes that selectName returns follow this order, and the when branches below rely on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "number",
        "image_url", "description", "min_amount", "max_amount", "is_active")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * This adapter serves image_url and description, the only properties that accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imageUrl")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "minAmount")

    @Volatile
    private var constructorRef: Constructor<WithdrawMethod>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawMethod)"

    override fun fromJson(reader: JsonReader): WithdrawMethod {
      var id: Int? = 0
      var name: String? = null
      var number: String? = null
      var imageUrl: String? = null
      var description: String? = null
      // minAmount, maxAmount and isActive start at placeholders rather than their real defaults of
      // 50.0, 25000.0 and 1. The real defaults come from the defaults constructor when a key is
      // missing.
      var minAmount: Double? = 0.0
      var maxAmount: Double? = 0.0
      var isActive: Int? = 0

      reader.beginObject()
      // Bits 0 to 7 stand for the keys of options in order, and a bit still set after the loop
      // means that key was absent.
      var mask = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            mask = mask and 0xfffffffe.toInt()
          }
          1 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
            mask = mask and 0xfffffffd.toInt()
          }
          2 -> {
            number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
                reader)
            mask = mask and 0xfffffffb.toInt()
          }
          3 -> {
            // A JSON null is stored and clears the bit, so an explicit null and a missing key both
            // end up as null here.
            imageUrl = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffff7.toInt()
          }
          4 -> {
            description = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xffffffef.toInt()
          }
          5 -> {
            // A null min_amount throws instead of falling back to 50.0, because only an absent key
            // gets the default.
            minAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minAmount",
                "min_amount", reader)
            mask = mask and 0xffffffdf.toInt()
          }
          6 -> {
            maxAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxAmount",
                "max_amount", reader)
            mask = mask and 0xffffffbf.toInt()
          }
          7 -> {
            isActive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                "is_active", reader)
            mask = mask and 0xffffff7f.toInt()
          }
        }
      }
      reader.endObject()
      // 0xffffff00 is the mask with exactly bits 0 to 7 cleared, which means every key was read.
      return if (mask == 0xffffff00.toInt()) {
        WithdrawMethod(
          id = id!!,
          name = name!!,
          number = number!!,
          imageUrl = imageUrl,
          description = description,
          minAmount = minAmount!!,
          maxAmount = maxAmount!!,
          isActive = isActive!!
        )
      } else {
        // Example: {"id":3,"name":"A","number":"9"} leaves the mask at 0xfffffff8. The constructor
        // keeps id, name and number, and fills imageUrl and description with null, minAmount with
        // 50.0, maxAmount with 25000.0 and isActive with 1.
        @Suppress("UNCHECKED_CAST")
        (
           constructorRef ?: WithdrawMethod::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        ).newInstance(
          id,
          name,
          number,
          imageUrl,
          description,
          minAmount,
          maxAmount,
          isActive,
          mask,
          null,
        )
      }
    }

    override fun toJson(writer: JsonWriter, value_: WithdrawMethod?) {
      // Writing a null item throws, so callers that need null go through nullSafe().
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("number")
      stringAdapter.toJson(writer, value_.number)
      writer.name("image_url")
      nullableStringAdapter.toJson(writer, value_.imageUrl)
      writer.name("description")
      nullableStringAdapter.toJson(writer, value_.description)
      writer.name("min_amount")
      doubleAdapter.toJson(writer, value_.minAmount)
      writer.name("max_amount")
      doubleAdapter.toJson(writer, value_.maxAmount)
      writer.name("is_active")
      intAdapter.toJson(writer, value_.isActive)
      writer.endObject()
    }
}
