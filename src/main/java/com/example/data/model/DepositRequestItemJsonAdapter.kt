/*
 * Converts deposit request records between JSON objects and DepositRequestItem with Moshi, reading
 * snake_case keys into constructor arguments and writing all thirteen keys back. fromJson walks
 * the object once. It stores each recognized value in a local and clears that field's bit in a
 * mask. After the object ends, the mask decides between the plain constructor and a reflectively
 * found default-argument constructor. The per-type adapters are resolved once when the adapter is
 * built and shared by both directions, and the reflective constructor is cached after its first
 * use.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositRequestItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DepositRequestItem>() {
    /**
     * The position of each key here is the index selectName returns, so the when branches 0 to 12
     * in fromJson must follow this exact order; keys not listed yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id",
            "user_name", "user_avatar", "user_email", "user_phone", "method_id", "method_name",
            "amount", "transaction_id", "status", "rejection_reason", "created_at")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userName")

    /**
     * Non-null String adapter shared by method_name, transaction_id and status; fromJson turns a
     * JSON null for any of them into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "methodName")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "amount")

    /**
     * Default-argument constructor, looked up on the first read that lacks a key; two threads may
     * both look it up, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<DepositRequestItem>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("DepositRequestItem").append(')') }

    @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): DepositRequestItem {
    // Placeholders: a key missing from the input leaves its local at this value and its mask bit
    // set, which sends construction down the default-argument path below.
    var id: Int = 0
    var userId: Int? = null
    var userName: String? = null
    var userAvatar: String? = null
    var userEmail: String? = null
    var userPhone: String? = null
    var methodId: Int? = null
    var methodName: String? = null
    var amount: Double = 0.0
    var transactionId: String? = null
    var status: String? = null
    var rejectionReason: String? = null
    var createdAt: String? = null
    // Starts with all 32 bits set; bit n is cleared when the key at options index n is read, so a
    // set bit among the low 13 marks a field absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // The bit is cleared whenever the key appears, so on a nullable field an explicit JSON
          // null still counts as present and the field gets null rather than its default.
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
          transactionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transactionId",
              "transaction_id", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          rejectionReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when exactly the low 13 bits are cleared, meaning every key was seen. Example:
    // input with only id and amount leaves 0xfffffefe, which fails this test and takes the
    // reflective branch.
    if (mask0 == 0xffffe000.toInt()) {
      // Every key was read here, and the non-null fields were checked for null as they were read,
      // so the casts below cannot fail.
      return DepositRequestItem(
        id = id,
        userId = userId,
        userName = userName,
        userAvatar = userAvatar,
        userEmail = userEmail,
        userPhone = userPhone,
        methodId = methodId,
        methodName = methodName as String,
        amount = amount,
        transactionId = transactionId as String,
        status = status as String,
        rejectionReason = rejectionReason,
        createdAt = createdAt
      )
    } else {
      // The parameter types mirror DepositRequestItem's constructor followed by an int mask and
      // the marker type, the shape of Kotlin's synthetic default-argument constructor; any change
      // to the data class parameters has to be matched here.
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<DepositRequestItem> = this.constructorRef ?:
          DepositRequestItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java,
          Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which arguments to replace with their declared defaults; the
      // trailing null fills the marker slot.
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
          transactionId,
          status,
          rejectionReason,
          createdAt,
          mask0,
          null
      )
    }
  }

    /**
     * Writes the keys in the same order as options; a null item is refused, and whether null
     * values of the nullable fields appear in the output is left to the writer's null handling.
     */
    override fun toJson(writer: JsonWriter, value_: DepositRequestItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        writer.name("transaction_id")
        stringAdapter.toJson(writer, value_.transactionId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("rejection_reason")
        nullableStringAdapter.toJson(writer, value_.rejectionReason)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
