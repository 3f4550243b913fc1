/*
 * Converts VerificationRequestItem objects to and from a JSON object with seventeen snake_case
 * keys using Moshi. fromJson matches each key against options, decodes its value with one of five
 * delegate adapters, and clears one bit of mask0 for each key it sees; unknown keys are skipped.
 * If every key was present, the constructor is called directly. Otherwise a reflective call
 * through the Kotlin defaults constructor passes mask0, so parameters whose bit is still set take
 * the class's default values. toJson writes all seventeen keys in a fixed order, and
 * constructorRef is the only state kept between calls.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VerificationRequestItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerificationRequestItem>() {
  /**
   * selectName returns a key's position in this list, so index 0 is "id" and 16 is
   * "duration_value", matching the when branches in fromJson; reordering the list without the
   * branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "user_name",
      "user_avatar", "user_email", "user_phone", "package_id", "package_title", "amount",
      "id_front_url", "id_back_url", "selfie_url", "status", "rejection_reason", "created_at",
      "duration_type", "duration_value")

  /**
   * The non-null delegates, this one and stringAdapter, back only id and status, the two fields
   * fromJson refuses to leave null; every other field uses a nullable delegate, so a JSON null is
   * accepted there.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userName")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  @Volatile
  private var constructorRef: Constructor<VerificationRequestItem>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VerificationRequestItem").append(')') }

  override fun fromJson(reader: JsonReader): VerificationRequestItem {
    // For a missing key these initial values are still passed to the defaults constructor, but
    // they are ignored because that key's mask bit stays set.
    var id: Int = 0
    var userId: Int? = null
    var userName: String? = null
    var userAvatar: String? = null
    var userEmail: String? = null
    var userPhone: String? = null
    var packageId: Int? = null
    var packageTitle: String? = null
    var amount: Double? = null
    var idFrontUrl: String? = null
    var idBackUrl: String? = null
    var selfieUrl: String? = null
    var status: String? = null
    var rejectionReason: String? = null
    var createdAt: String? = null
    var durationType: String? = null
    var durationValue: Int? = null
    // mask0 starts with every bit set and branch n clears bit n, so any set bit among the low 17
    // marks a key that never appeared; a repeated key overwrites the earlier value and clears the
    // same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null from the delegate makes the parse fail through Util.unexpectedNull instead of
          // leaving id at 0.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so the field ends up null rather than
          // taking the class default.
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
          packageId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          packageTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          amount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          idFrontUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          idBackUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          selfieUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // Like id, status may not be null, so a JSON null here fails the parse rather than
          // falling back to a default.
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          rejectionReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          durationType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          durationValue = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, including any
          // nested object or array, before hasNext is checked again.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader positioned after this object, which an
    // enclosing adapter relies on.
    reader.endObject()
    // 0xfffe0000 has exactly the low 17 bits clear, so the two values are equal only when all 17
    // keys were read. For example, a body holding just id and status gives 0xffffeffe, which takes
    // the reflective path.
    if (mask0 == 0xfffe0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VerificationRequestItem(
          id = id,
          userId = userId,
          userName = userName,
          userAvatar = userAvatar,
          userEmail = userEmail,
          userPhone = userPhone,
          packageId = packageId,
          packageTitle = packageTitle,
          amount = amount,
          idFrontUrl = idFrontUrl,
          idBackUrl = idBackUrl,
          selfieUrl = selfieUrl,
          status = status as String,
          rejectionReason = rejectionReason,
          createdAt = createdAt,
          durationType = durationType,
          durationValue = durationValue
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VerificationRequestItem> =
          this.constructorRef ?:
              VerificationRequestItem::class.java.getDeclaredConstructor(
              Int::class.javaPrimitiveType,
              Int::class.javaObjectType,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              String::class.java,
              Double::class.javaObjectType,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Int::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Arguments follow the looked-up signature in order: the 17 values, then mask0, whose set
      // bits select defaults, then null for the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          id,
          userId,
          userName,
          userAvatar,
          userEmail,
          userPhone,
          packageId,
          packageTitle,
          amount,
          idFrontUrl,
          idBackUrl,
          selfieUrl,
          status,
          rejectionReason,
          createdAt,
          durationType,
          durationValue,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerificationRequestItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options. A nullable field holding null is written as
    // JSON null or dropped, depending on the writer's serializeNulls setting.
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

    writer.name("package_id")
    nullableIntAdapter.toJson(writer, value_.packageId)

    writer.name("package_title")
    nullableStringAdapter.toJson(writer, value_.packageTitle)

    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value_.amount)

    writer.name("id_front_url")
    nullableStringAdapter.toJson(writer, value_.idFrontUrl)

    writer.name("id_back_url")
    nullableStringAdapter.toJson(writer, value_.idBackUrl)

    writer.name("selfie_url")
    nullableStringAdapter.toJson(writer, value_.selfieUrl)

    writer.name("status")
    // status goes through the non-null stringAdapter, which mirrors the null check applied to it
    // in fromJson.
    stringAdapter.toJson(writer, value_.status)

    writer.name("rejection_reason")
    nullableStringAdapter.toJson(writer, value_.rejectionReason)

    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)

    writer.name("duration_type")
    nullableStringAdapter.toJson(writer, value_.durationType)

    writer.name("duration_value")
    nullableIntAdapter.toJson(writer, value_.durationValue)

    writer.endObject()
  }
}
