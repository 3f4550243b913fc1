/*
 * Converts WithdrawRequestItem to and from a JSON object with fourteen snake_case keys, each
 * mapped to a camelCase property, such as user_id to userId. fromJson walks the object once. It
 * reads each known key through a shared adapter for its value type, clears that key's bit in a
 * mask, and skips unknown keys. If all fourteen keys were present, it calls the primary
 * constructor directly. Otherwise it calls a cached reflective constructor that receives the mask
 * and applies the class's defaults for the missing keys. toJson writes every key in the same fixed
 * order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawRequestItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WithdrawRequestItem>() {
  /**
   * The position in this list is the index selectName returns, so branch 0 is id and branch 13 is
   * created_at; the list and the when branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "user_name", "user_avatar", "user_email", "user_phone", "method_id", "method_name", "amount", "account_name", "account_number", "status", "rejection_reason", "created_at")

  /**
   * Uses the primitive int, unlike the boxed Int of nullableIntAdapter below, which lets user_id
   * and method_id be null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "userId")

  /**
   * One adapter serves every field of its type; this one reads userName, userAvatar, userEmail,
   * userPhone, rejectionReason and createdAt.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "userName")

  /**
   * Uses the same String type as nullableStringAdapter; fromJson keeps method_name, account_name,
   * account_number and status non-null by throwing when they are null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "methodName")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "amount")

  /**
   * Filled on the first parse that lacks a key, and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<WithdrawRequestItem>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WithdrawRequestItem").append(')')
    }

  override fun fromJson(reader: JsonReader): WithdrawRequestItem {
    // The values 0 and 0.0 are placeholders for the primitives. When id or amount is absent, its
    // bit stays set and the placeholder is passed to the constructor together with that bit.
    var id: Int = 0
    var userId: Int? = null
    var userName: String? = null
    var userAvatar: String? = null
    var userEmail: String? = null
    var userPhone: String? = null
    var methodId: Int? = null
    var methodName: String? = null
    var amount: Double = 0.0
    var accountName: String? = null
    var accountNumber: String? = null
    var status: String? = null
    var rejectionReason: String? = null
    var createdAt: String? = null
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id throws at once, naming id and its key; method_name, amount,
          // account_name, account_number and status behave the same way.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
          // Branch i clears bit i: 0xfffffffe clears bit 0, and branch 13 clears bit 13 with
          // 0xffffdfff. A repeated key overwrites the earlier value and clears the same bit again.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          userAvatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          userEmail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          userPhone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          methodId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          methodName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("methodName",
              "method_name", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
              "amount", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          accountName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountName",
              "account_name", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          accountNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountNumber",
              "account_number", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          rejectionReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Skips the unknown key and its value whole, nested objects and arrays included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 has its low fourteen bits clear, so this path runs only when every key appeared
    // at least once. In that case the !! on the four required strings cannot fail, because their
    // branches reject null.
    if (mask0 == 0xffffc000.toInt()) {
      return WithdrawRequestItem(
        id = id,
        userId = userId,
        userName = userName,
        userAvatar = userAvatar,
        userEmail = userEmail,
        userPhone = userPhone,
        methodId = methodId,
        methodName = methodName!!,
        amount = amount,
        accountName = accountName!!,
        accountNumber = accountNumber!!,
        status = status!!,
        rejectionReason = rejectionReason,
        createdAt = createdAt
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<WithdrawRequestItem> = this.constructorRef ?:
        WithdrawRequestItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Double::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // The arguments follow the getDeclaredConstructor list: the fourteen values, then mask0, then
    // null for the marker. Example: a reply without created_at leaves only bit 13 set, so mask0 is
    // 0xffffe000 and createdAt takes the class's default.
    return localConstructor.newInstance(
      id,
      userId,
      userName,
      userAvatar,
      userEmail,
      userPhone,
      methodId,
      methodName,
      amount,
      accountName,
      accountNumber,
      status,
      rejectionReason,
      createdAt,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: WithdrawRequestItem?) {
    // A null item throws here; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order and snake_case spelling that fromJson reads, so fromJson
    // can read the output back.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("user_avatar")
    nullableStringAdapter.toJson(writer, value_.userAvatar)
    writer.name("user_email")
    nullableStringAdapter.toJson(writer, value_.userEmail)
    writer.name("user_phone")
    nullableStringAdapter.toJson(writer, value_.userPhone)
    writer.name("method_id")
    nullableIntAdapter.toJson(writer, value_.methodId)
    writer.name("method_name")
    stringAdapter.toJson(writer, value_.methodName)
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("account_name")
    stringAdapter.toJson(writer, value_.accountName)
    writer.name("account_number")
    stringAdapter.toJson(writer, value_.accountNumber)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("rejection_reason")
    nullableStringAdapter.toJson(writer, value_.rejectionReason)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
