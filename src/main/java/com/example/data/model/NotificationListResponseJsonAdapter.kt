package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes NotificationListResponse; keys missing from the JSON fall back to the class's
 * declared defaults.
 */
class NotificationListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationListResponse>() {
  /**
   * Index order here must match the when branches in fromJson: 0 success, 1 message, 2 data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableListOfFlikataNotificationAdapter:
      JsonAdapter<List<FlikataNotification>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FlikataNotification::class.java),
      emptySet(), "data")

  /**
   * Filled on first need; volatile so other threads see it, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationListResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("NotificationListResponse").append(')') }

  override fun fromJson(reader: JsonReader): NotificationListResponse {
    var success: Boolean? = false
    var message: String? = null
    var data: List<FlikataNotification>? = null
    // Every bit starts set, and reading a key clears its own bit (0 success, 1 message, 2 data).
    // Bits still set at the end mark parameters that take their declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for success fails here, while an absent key just keeps the
          // default false.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableListOfFlikataNotificationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three keys were seen, so the plain constructor is called. Example:
    // reading only "success" leaves 0xfffffffe, so message and data use their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return NotificationListResponse(
        success = success!!,
        message = message,
        data = data,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NotificationListResponse> = this.constructorRef ?:
          NotificationListResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          success,
          message,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableListOfFlikataNotificationAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
