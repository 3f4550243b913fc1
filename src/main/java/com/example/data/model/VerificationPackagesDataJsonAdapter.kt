/*
 * Reads and writes VerificationPackagesData as a JSON object with the keys packages, settings and
 * user. fromJson matches each key through the options table and hands its value to the adapter for
 * that field's type. It also records in a bit mask which keys it saw. When all three keys came, it
 * calls the primary constructor; otherwise it uses a reflective constructor that fills the missing
 * fields with their declared defaults. toJson writes the three keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerificationPackagesDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerificationPackagesData>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order: 0 is packages, 1 is settings and 2 is user.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("packages", "settings", "user")

  private val listOfVerificationPackageAdapter: JsonAdapter<List<VerificationPackage>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      VerificationPackage::class.java), emptySet(), "packages")

  private val nullableVerificationSettingsAdapter: JsonAdapter<VerificationSettings?> = moshi.adapter(VerificationSettings::class.java, emptySet(),
      "settings")

  private val nullableVerificationUserInfoAdapter: JsonAdapter<VerificationUserInfo?> = moshi.adapter(VerificationUserInfo::class.java, emptySet(),
      "user")

  /**
   * Set by the first fromJson call that needs defaults, so later calls skip the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<VerificationPackagesData>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VerificationPackagesData").append(')')
    }

  override fun fromJson(reader: JsonReader): VerificationPackagesData {
    var packages: List<VerificationPackage>? = null
    var settings: VerificationSettings? = null
    var user: VerificationUserInfo? = null
    // Bit i set means field i was absent; reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for packages throws, and the error names both the property and
          // the key; an absent key is left to the default instead.
          packages = listOfVerificationPackageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packages",
              "packages", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          settings = nullableVerificationSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          user = nullableVerificationUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // An unknown key is skipped together with its whole value, so extra fields in a reply
          // don't stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff8 only when bits 0 to 2 have all been cleared, meaning every key
    // was read, so packages cannot be null at this point.
    if (mask0 == 0xfffffff8.toInt()) {
      return VerificationPackagesData(
        packages = packages!!,
        settings = settings,
        user = user
      )
    }
    // Absent keys take their declared defaults through the synthetic constructor.
    val localConstructor: Constructor<VerificationPackagesData> = this.constructorRef ?:
        VerificationPackagesData::class.java.getDeclaredConstructor(List::class.java, VerificationSettings::class.java, VerificationUserInfo::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
        }
    // The mask tells the constructor which arguments to replace with defaults. Example: if only
    // packages was read, mask0 is 0xfffffffe, so settings and user take their default of null. The
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
      packages,
      settings,
      user,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerificationPackagesData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packages")
    listOfVerificationPackageAdapter.toJson(writer, value_.packages)
    writer.name("settings")
    nullableVerificationSettingsAdapter.toJson(writer, value_.settings)
    writer.name("user")
    nullableVerificationUserInfoAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
