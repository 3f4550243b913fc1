/*
 * Converts AdminPackagesData to and from a JSON object with the keys "settings" and "packages",
 * handing each value to the Moshi adapter for its type. fromJson clears one bit of a mask for each
 * key it reads. If both keys appeared, it calls the constructor directly. Otherwise it falls back
 * to a cached reflective constructor that substitutes the data class defaults for the missing
 * keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminPackagesDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdminPackagesData>() {
  /**
   * Index 0 selects settings and index 1 selects packages in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("settings", "packages")

  private val nullableVerificationSettingsAdapter: JsonAdapter<VerificationSettings?> =
      moshi.adapter(VerificationSettings::class.java, emptySet(), "settings")

  private val listOfVerificationPackageAdapter:
      JsonAdapter<List<VerificationPackage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VerificationPackage::class.java),
      emptySet(), "packages")

  @Volatile
  private var constructorRef: Constructor<AdminPackagesData>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AdminPackagesData").append(')') }

  override fun fromJson(reader: JsonReader): AdminPackagesData {
    var settings: VerificationSettings? = null
    var packages: List<VerificationPackage>? = null
    // All bits start set; bit 0 is cleared for settings and bit 1 for packages, and any bit left
    // set tells the constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          settings = nullableVerificationSettingsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null for packages throws, because the list is non-null; a null
          // settings value is kept.
          packages = listOfVerificationPackageAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("packages", "packages", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc clears exactly bits 0 and 1, so both keys were read and packages is non-null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdminPackagesData(
        settings = settings,
        packages = packages!!
      )
    }
    // The defaults-aware constructor takes settings, packages, the mask and a marker argument; it
    // is cached after the first lookup.
    val localConstructor: Constructor<AdminPackagesData> =
        this.constructorRef ?:
        AdminPackagesData::class.java.getDeclaredConstructor(VerificationSettings::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Example: an object with only settings yields mask 0xfffffffd, so bit 1 stays set and the
    // null packages becomes the empty list.
    return localConstructor.newInstance(
      settings,
      packages,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdminPackagesData?) {
    // A null value throws; writing nullable values needs this adapter wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    // A null settings value is emitted or skipped according to the writer's serializeNulls
    // setting.
    nullableVerificationSettingsAdapter.toJson(writer, value_.settings)
    writer.name("packages")
    listOfVerificationPackageAdapter.toJson(writer, value_.packages)
    writer.endObject()
  }
}
