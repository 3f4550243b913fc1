/*
 * Reads and writes LeaderboardResponse as a JSON object with the keys success, message and data.
 * fromJson reads each known key through a boolean, nullable string or list adapter, skips other
 * keys, and tracks the keys it has seen in a bitmask. With all three seen it calls the constructor
 * directly. Otherwise it uses a cached reflected constructor, passing the mask so the data class
 * defaults fill the missing fields. toJson writes all three keys in order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderboardResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LeaderboardResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Builds the List<LeaderboardUser> type, so each element goes through whatever adapter Moshi
   * holds for LeaderboardUser.
   */
  private val listOfLeaderboardUserAdapter: JsonAdapter<List<LeaderboardUser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LeaderboardUser::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<LeaderboardResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LeaderboardResponse").append(')') }

  override fun fromJson(reader: JsonReader): LeaderboardResponse {
    var success: Boolean? = false
    var message: String? = null
    var data_: List<LeaderboardUser>? = null
    // Each property read clears its bit; bits left set fall back to constructor defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for success or data throws. A missing key does not throw: it leaves its
          // bit set and takes the default.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          data_ = listOfLeaderboardUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Matches only when bits 0 to 2 are all cleared, that is, when all three keys were present.
    return if (mask == 0xfffffff8.toInt()) {
      LeaderboardResponse(
        success = success as Boolean,
        message = message,
        data = data_ as List<LeaderboardUser>
      )
    } else {
      // Example: {"success":true} leaves mask 0xfffffffe, so this constructor gives message its
      // default null and data its default emptyList().
      val localConstructor: Constructor<LeaderboardResponse> = this.constructorRef ?:
          LeaderboardResponse::class.java.getDeclaredConstructor(Boolean::class.java, String::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          success,
          message,
          data_,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LeaderboardResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    // Whether a null message is actually emitted depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    listOfLeaderboardUserAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
