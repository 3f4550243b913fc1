/*
 * Converts WalletData to and from a JSON object with snake_case keys, handing each value to an
 * adapter obtained from Moshi when the adapter is built. fromJson reads the object once, matches
 * each key against options by index, stores the decoded value in a local variable and clears that
 * key's bit in mask0. The final mask decides between calling the primary constructor and calling a
 * reflective constructor that fills unseen properties with their defaults. toJson writes all eight
 * keys back in the same order that options lists them.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletData>() {
  /**
   * The index of each name here is the case number in fromJson's when, so reordering this list
   * means renumbering the branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wallet_balance", "account_id",
      "user_name", "methods", "withdraw_methods", "transactions", "deposit_requests",
      "withdraw_requests")

  /**
   * The last argument is the property name Moshi uses in error messages for this adapter.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "walletBalance")

  /**
   * One adapter serves both accountId and userName, since both are plain String values.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accountId")

  private val listOfDepositMethodAdapter: JsonAdapter<List<DepositMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DepositMethod::class.java),
      emptySet(), "methods")

  private val listOfWithdrawMethodAdapter: JsonAdapter<List<WithdrawMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WithdrawMethod::class.java),
      emptySet(), "withdrawMethods")

  private val listOfWalletTransactionItemAdapter: JsonAdapter<List<WalletTransactionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WalletTransactionItem::class.java),
      emptySet(), "transactions")

  private val listOfDepositRequestItemAdapter: JsonAdapter<List<DepositRequestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DepositRequestItem::class.java),
      emptySet(), "depositRequests")

  private val listOfWithdrawRequestItemAdapter: JsonAdapter<List<WithdrawRequestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WithdrawRequestItem::class.java),
      emptySet(), "withdrawRequests")

  /**
   * Starts null and is filled on the first partial object, then reused. Volatile makes a
   * constructor stored by one thread visible to others; concurrent first calls may each look it
   * up.
   */
  @Volatile
  private var constructorRef: Constructor<WalletData>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WalletData").append(')')
    }

  /**
   * Missing keys are allowed and fall back to defaults, but a key present with JSON null throws
   * the exception returned by Util.unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): WalletData {
    var walletBalance: Double? = 0.0
    var accountId: String? = null
    var userName: String? = null
    var methods: List<DepositMethod>? = null
    var withdrawMethods: List<WithdrawMethod>? = null
    var transactions: List<WalletTransactionItem>? = null
    var depositRequests: List<DepositRequestItem>? = null
    var withdrawRequests: List<WithdrawRequestItem>? = null
    // Starts with all 32 bits set; bit n is cleared when the key at options index n is read. A set
    // bit later tells the defaults constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped name and value together so the reader stays positioned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value, and clearing an already cleared bit
          // changes nothing.
          walletBalance = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("walletBalance",
              "wallet_balance", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accountId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
              "account_id", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
              "user_name", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          methods = listOfDepositMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("methods",
              "methods", reader)

          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          withdrawMethods = listOfWithdrawMethodAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("withdrawMethods", "withdraw_methods", reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          transactions = listOfWalletTransactionItemAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("transactions", "transactions", reader)

          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          depositRequests = listOfDepositRequestItemAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("depositRequests", "deposit_requests", reader)

          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          withdrawRequests = listOfWithdrawRequestItemAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("withdrawRequests", "withdraw_requests", reader)

          mask0 = mask0 and 0xffffff7f.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 to 7 are all cleared. For example, if every key except
    // withdraw_requests arrives, mask0 is 0xffffff80, so the reflective branch runs. Each !! below
    // holds because a cleared bit means its variable was assigned a non-null value.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WalletData(
          walletBalance = walletBalance!!,
          accountId = accountId!!,
          userName = userName!!,
          methods = methods!!,
          withdrawMethods = withdrawMethods!!,
          transactions = transactions!!,
          depositRequests = depositRequests!!,
          withdrawRequests = withdrawRequests!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          WalletData::class.java.getDeclaredConstructor(
          Double::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          List::class.java,
          List::class.java,
          List::class.java,
          List::class.java,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Unread variables are passed as they stand (null, or 0.0 for walletBalance); the set bits
      // in mask0 make the constructor use defaults instead. The trailing null fills the
      // DEFAULT_CONSTRUCTOR_MARKER parameter.
      return localConstructor.newInstance(
          walletBalance,
          accountId,
          userName,
          methods,
          withdrawMethods,
          transactions,
          depositRequests,
          withdrawRequests,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WalletData?) {
    if (value_ == null) {
      // The adapter itself rejects null; nullSafe() adds the null handling in front of it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, so output always carries all eight keys even when a list is
    // empty.
    writer.beginObject()
    writer.name("wallet_balance")
    doubleAdapter.toJson(writer, value_.walletBalance)
    writer.name("account_id")
    stringAdapter.toJson(writer, value_.accountId)
    writer.name("user_name")
    stringAdapter.toJson(writer, value_.userName)
    writer.name("methods")
    listOfDepositMethodAdapter.toJson(writer, value_.methods)
    writer.name("withdraw_methods")
    listOfWithdrawMethodAdapter.toJson(writer, value_.withdrawMethods)
    writer.name("transactions")
    listOfWalletTransactionItemAdapter.toJson(writer, value_.transactions)
    writer.name("deposit_requests")
    listOfDepositRequestItemAdapter.toJson(writer, value_.depositRequests)
    writer.name("withdraw_requests")
    listOfWithdrawRequestItemAdapter.toJson(writer, value_.withdrawRequests)
    writer.endObject()
  }
}
