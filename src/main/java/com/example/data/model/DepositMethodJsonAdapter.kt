/*
 * Converts DepositMethod to and from JSON. It maps the snake_case keys image_url and is_active to
 * imageUrl and isActive, and shares one adapter each for Int, non-null String and nullable String
 * fields. fromJson records each key it sees in a six-bit mask. If all keys appear it calls the
 * plain constructor; otherwise it calls a cached reflective defaults constructor, which fills in
 * the missing fields. toJson writes all six keys under their JSON names.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositMethodJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DepositMethod>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "number",
      "image_url", "description", "is_active")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "imageUrl")

  @Volatile
  private var constructorRef: Constructor<DepositMethod>? = null

  /**
   * 35 is the exact result length: 21 prefix characters, 13 for the class name and 1 bracket.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DepositMethod").append(')') }

  override fun fromJson(reader: JsonReader): DepositMethod {
    var id: Int? = 0
    // The null starting values for name and number never reach the object as real values. A
    // missing key leaves its mask bit set, so the constructor uses the default empty string
    // instead.
    var name: String? = null
    var number: String? = null
    var imageUrl: String? = null
    var description: String? = null
    // This local starts at 0, but when is_active is absent the defaults constructor applies the
    // class default of 1. Example: a body without is_active leaves bit 5 set, so isActive becomes
    // 1, not 0.
    var isActive: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("id", "id", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            name = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("name", "name", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            number = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("number", "number", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            // Nullable fields take JSON null as a real value and clear their bit like any other
            // key that is present.
            imageUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            description = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            isActive = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isActive", "is_active", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, meaning every key from id to is_active was
    // present.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DepositMethod(
        id = id!!,
        name = name!!,
        number = number!!,
        imageUrl = imageUrl,
        description = description,
        isActive = isActive!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DepositMethod::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Parameter order matches the declaration, followed by the mask and a null marker. For
      // example, a mask of 0xffffffe7 keeps bits 3 and 4 set, so imageUrl and description take
      // their defaults.
      return localConstructor.newInstance(
          id,
          name,
          number,
          imageUrl,
          description,
          isActive,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DepositMethod?) {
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
    // Keys are written under their JSON names, not the Kotlin property names, so the output
    // round-trips through fromJson.
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("is_active")
    intAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }
}
