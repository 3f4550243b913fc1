/*
 * Converts VerificationPackage to and from JSON with Moshi over six keys. Each key decoded in
 * fromJson clears its mask bit. When all six arrived, the object is built directly. Otherwise the
 * cached reflective default-arguments constructor fills the missing ones with their declared
 * defaults of 0, empty string, null or 0.0. toJson writes all six keys in declaration order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationPackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationPackage>() {
  /**
   * duration_type and duration_value are spelled in snake_case in the JSON. The index order here
   * must match the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description", "price", "duration_type", "duration_value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * price is read as a Double, so an integer JSON number such as 10 becomes 10.0.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  @Volatile
  private var constructorRef: Constructor<VerificationPackage>? = null

  /**
   * 41 = 21 for the prefix, 19 for the class name, 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VerificationPackage").append(')')
    }

  override fun fromJson(reader: JsonReader): VerificationPackage {
    var id: Int = 0
    // title and durationType start null and are only unwrapped with !! once the mask shows that
    // both were read.
    var title: String? = null
    var description: String? = null
    var price: Double = 0.0
    var durationType: String? = null
    var durationValue: Int = 0
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The numeric keys and the non-null string keys reject JSON null by throwing; only
          // description accepts it.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
              "price", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          durationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationType",
              "duration_type", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          durationValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationValue",
              "duration_value", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has bits 0 to 5 cleared. Example: an object with only id and price yields -1 with
    // bits 0 and 3 cleared, which is 0xfffffff6. Title and duration_type then become empty
    // strings, description null, and duration_value 0.
    if (mask0 == 0xffffffc0.toInt()) {
      return VerificationPackage(
        id = id,
        title = title!!,
        description = description,
        price = price,
        durationType = durationType!!,
        durationValue = durationValue
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<VerificationPackage> = this.constructorRef ?:
        VerificationPackage::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // An absent title or duration_type passes null here; its set bit makes the constructor use the
    // empty-string default.
    return localConstructor.newInstance(
      id,
      title,
      description,
      price,
      durationType,
      durationValue,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerificationPackage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in declaration order, using the JSON spellings from options.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("duration_type")
    stringAdapter.toJson(writer, value_.durationType)
    writer.name("duration_value")
    intAdapter.toJson(writer, value_.durationValue)
    writer.endObject()
  }
}
