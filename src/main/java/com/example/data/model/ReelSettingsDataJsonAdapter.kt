/*
 * Reads and writes ReelSettingsData as a JSON object with a single "max_duration_seconds" key,
 * ignoring any other keys. fromJson tracks whether that key appeared using one mask bit. It calls
 * the plain constructor when the key was present and the cached default-argument constructor when
 * it was absent, so the class default applies.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for ReelSettingsData.
 */
class ReelSettingsDataJsonAdapter(moshi: Moshi) : JsonAdapter<ReelSettingsData>() {

    // Cached synthetic constructor used when the field falls back to its default
    @Volatile
    private var constructorRef: Constructor<ReelSettingsData>? = null

    private val options = JsonReader.Options.of("max_duration_seconds")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "maxDurationSeconds")

    override fun fromJson(reader: JsonReader): ReelSettingsData? {
        var maxDurationSeconds = 0
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == 0) {
                maxDurationSeconds = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("maxDurationSeconds", "max_duration_seconds", reader)
                // -2 is -1 with bit 0 cleared, recording that the key was present.
                mask = mask and -2
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // An empty object {} leaves the mask at -1, so the synthetic constructor receives the
        // placeholder 0 with bit 0 set and uses the class default of 60 instead.
        return if (mask == -2) {
            ReelSettingsData(maxDurationSeconds)
        } else {
            val constructor = constructorRef
                ?: ReelSettingsData::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker slot the synthetic constructor
            // requires.
            constructor.newInstance(maxDurationSeconds, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReelSettingsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("max_duration_seconds")
        intAdapter.toJson(writer, value_.maxDurationSeconds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReelSettingsData)"
}
