/*
 * Converts MarketplaceProduct objects to and from JSON objects with seventeen known keys, handing
 * each value to a Moshi adapter chosen once in the constructor by value type. fromJson walks the
 * object key by key, stores each value in a local and clears one bit per key seen in a mask. The
 * mask then decides whether the product is built with a plain constructor call or through a cached
 * reflective constructor that fills absent keys with the class's defaults. toJson writes every
 * property back under the same names and in the same order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketplaceProductJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MarketplaceProduct>() {
  /**
   * The position of each name here is what selectName returns, and it must match both the when
   * branch and the mask bit used for that key in fromJson, so adding or reordering names means
   * updating all three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "title", "price",
      "formattedPrice", "currency", "category", "condition", "location", "description", "imageUrl",
      "isSold", "viewsCount", "createdAt", "sellerName", "sellerAvatar", "sellerVerified")

  /**
   * Shared by every string property that may not be null; a JSON null read through it comes back
   * as null, which fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "price")

  /**
   * Used for imageUrl and sellerAvatar, the only properties where a JSON null is kept instead of
   * rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "imageUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSold")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "viewsCount")

  @Volatile
  private var constructorRef: Constructor<MarketplaceProduct>? = null

  /**
   * Returns GeneratedJsonAdapter(MarketplaceProduct); 40 is only the builder's starting capacity.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MarketplaceProduct").append(')')
  }

  override fun fromJson(reader: JsonReader): MarketplaceProduct {
    // Locals start as null, or at a zero or false placeholder for numbers and booleans, and keep
    // that value when the key is absent; the placeholder is then ignored because its mask bit
    // stays set.
    var id: String? = null
    var userId: String? = null
    var title: String? = null
    var price: Double? = 0.0
    var formattedPrice: String? = null
    var currency: String? = null
    var category: String? = null
    var condition: String? = null
    var location: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var isSold: Boolean? = false
    var viewsCount: Int? = 0
    var createdAt: String? = null
    var sellerName: String? = null
    var sellerAvatar: String? = null
    var sellerVerified: Boolean? = false
    // Bit i stands for option i and starts set; each matched key clears its bit, so after the loop
    // any set bit among the low seventeen marks a key that never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options; -1 means the key is not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed name and value together so the reader stays aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property throws with the property and JSON names; a
          // repeated key simply overwrites, so the last occurrence wins.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          formattedPrice = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("formattedPrice", "formattedPrice", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
              "currency", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
              "category", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          condition = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("condition",
              "condition", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          description = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("description", "description", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // No null check here: an explicit null is stored and still clears the bit, so it
          // replaces any default rather than falling back to it.
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isSold = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSold", "isSold",
              reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          viewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewsCount",
              "viewsCount", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          sellerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sellerName",
              "sellerName", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          sellerAvatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          sellerVerified = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("sellerVerified", "sellerVerified", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        else -> null
      }
    }
    reader.endObject()
    // Bits 0 to 16 all cleared, with the upper fifteen bits still set from -1, means every key was
    // present, so every local holds a read value and the !! casts cannot fail. Example: a body
    // missing only imageUrl (index 10) leaves mask0 at 0xfffe0400, which takes the else branch.
    if (mask0 == 0xfffe0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MarketplaceProduct(
        id = id!!,
        userId = userId!!,
        title = title!!,
        price = price!!,
        formattedPrice = formattedPrice!!,
        currency = currency!!,
        category = category!!,
        condition = condition!!,
        location = location!!,
        description = description!!,
        imageUrl = imageUrl,
        isSold = isSold!!,
        viewsCount = viewsCount!!,
        createdAt = createdAt!!,
        sellerName = sellerName!!,
        sellerAvatar = sellerAvatar,
        sellerVerified = sellerVerified!!
      )
    } else {
      // Looks up the constructor Kotlin uses for default arguments, which takes every property,
      // then the mask and a marker, and caches it in constructorRef for later calls.
      val localConstructor: Constructor<MarketplaceProduct> = this.constructorRef ?:
          MarketplaceProduct::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Double::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.java, Int::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For each set mask bit the constructor ignores the passed placeholder and uses the
      // property's default; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          id,
          userId,
          title,
          price,
          formattedPrice,
          currency,
          category,
          condition,
          location,
          description,
          imageUrl,
          isSold,
          viewsCount,
          createdAt,
          sellerName,
          sellerAvatar,
          sellerVerified,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MarketplaceProduct?) {
    // Null values are rejected rather than written as JSON null; callers needing that must wrap
    // the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all seventeen keys in options order; for imageUrl and sellerAvatar a null value goes
    // through the nullable adapter, and whether that pair appears in the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("formattedPrice")
    stringAdapter.toJson(writer, value_.formattedPrice)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.name("condition")
    stringAdapter.toJson(writer, value_.condition)
    writer.name("location")
    stringAdapter.toJson(writer, value_.location)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("isSold")
    booleanAdapter.toJson(writer, value_.isSold)
    writer.name("viewsCount")
    intAdapter.toJson(writer, value_.viewsCount)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("sellerName")
    stringAdapter.toJson(writer, value_.sellerName)
    writer.name("sellerAvatar")
    nullableStringAdapter.toJson(writer, value_.sellerAvatar)
    writer.name("sellerVerified")
    booleanAdapter.toJson(writer, value_.sellerVerified)
    writer.endObject()
  }
}
