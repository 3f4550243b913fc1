/*
 * Reads and writes VerificationSettings as a JSON object with three keys through Moshi boolean and
 * int delegates. fromJson clears one bit of mask0 for each key it finds and skips unknown keys. If
 * all three keys were present the constructor is called directly; otherwise the Kotlin defaults
 * constructor, looked up once and cached in constructorRef, fills in the missing ones. toJson
 * always writes all three keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VerificationSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationSettings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id_card_required",
      "selfie_required", "grace_period_days")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "idCardRequired")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "gracePeriodDays")

  @Volatile
  private var constructorRef: Constructor<VerificationSettings>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("VerificationSettings").append(')') }

  override fun fromJson(reader: JsonReader): VerificationSettings {
    var idCardRequired: Boolean = false
    var selfieRequired: Boolean = false
    var gracePeriodDays: Int = 0
    // All bits start set and each key found clears its own bit, so a repeated key is overwritten
    // but still counts once.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null is not accepted for any of the three fields; the parse fails through
          // Util.unexpectedNull rather than using the default.
          idCardRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "idCardRequired", "id_card_required", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          selfieRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "selfieRequired", "selfie_required", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gracePeriodDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "gracePeriodDays", "grace_period_days", reader)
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
    // 0xfffffff8 has only the low three bits clear. For example, {"id_card_required": true} leaves
    // mask0 at 0xfffffffe, so bits 1 and 2 stay set and the result is true, false and 3; the local
    // 0 held in gracePeriodDays is ignored.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VerificationSettings(
          idCardRequired = idCardRequired,
          selfieRequired = selfieRequired,
          gracePeriodDays = gracePeriodDays
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VerificationSettings> = this.constructorRef ?:
          VerificationSettings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The looked-up signature is the three values, the Int mask and the marker, matching these
      // arguments in order; null fills the marker slot.
      return localConstructor.newInstance(
          idCardRequired,
          selfieRequired,
          gracePeriodDays,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerificationSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, each through the same delegate fromJson uses
    // for it.
    writer.beginObject()
    writer.name("id_card_required")
    booleanAdapter.toJson(writer, value_.idCardRequired)

    writer.name("selfie_required")
    booleanAdapter.toJson(writer, value_.selfieRequired)

    writer.name("grace_period_days")
    intAdapter.toJson(writer, value_.gracePeriodDays)

    writer.endObject()
  }
}
