/*
 * Converts RecordViewData to and from a JSON object with the keys views_count, counted and reason,
 * using a Moshi adapter for each value type. fromJson reads the keys in any order into locals and
 * clears one bit of a mask for each key it sees. When all three keys appear, it calls the
 * constructor directly. Otherwise it builds the object through a cached constructor, found by
 * reflection, that fills in defaults for the absent keys. toJson writes all three keys in a fixed
 * order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecordViewDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecordViewData>() {
    /**
     * The order of the keys sets the indexes that selectName returns: views_count is 0, counted is
     * 1 and reason is 2, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("views_count", "counted",
        "reason")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "viewsCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "counted")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "reason")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RecordViewData").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<RecordViewData>? = null

    override fun fromJson(reader: JsonReader): RecordViewData {
        var viewsCount: Int? = 0
        var counted: Boolean? = false
        // All bits start set, and bits 0 to 2 are cleared as views_count, counted and reason are
        // read, so a bit that stays set marks an absent key. A key that repeats overwrites the
        // earlier value.
        var _mask0 = -1
        reader.beginObject()
        var reason: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here with an error that names the property, the
                    // JSON key and the reader's path; it does not fall back to a default.
                    viewsCount = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("viewsCount", "views_count", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }

                1 -> {
                    counted = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("counted", "counted", reader)
                    _mask0 = _mask0 and 0x2.inv()
                }

                2 -> {
                    // A JSON null is kept as null and still clears the bit, so reason becomes null
                    // and not its default.
                    reason = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff8 only when all three low bits were cleared, meaning every key
        // was present.
        if (_mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are non-null, we can call the constructor
            return RecordViewData(
                viewsCount = viewsCount!!,
                counted = counted!!,
                reason = reason,
            )
        }
        // Example: {"views_count": 5} leaves the mask at 0xfffffffe. Bits 1 and 2 stay set, so
        // counted and reason take the defaults declared in RecordViewData, and the false and null
        // passed for them are ignored.
        val localConstructorRef = this.constructorRef
        val localConstructor: Constructor<RecordViewData> =
        if (localConstructorRef == null) {
            // Finds the constructor that takes the three values, the int mask and Kotlin's
            // default-constructor marker, then caches it. Calls that happen at the same time may
            // each look it up.
            RecordViewData::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        }
        else {
            localConstructorRef
        }
        return localConstructor.newInstance(
            viewsCount,
            counted,
            reason,
            _mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecordViewData?) {
        if (value_ == null) {
            // A null value is rejected here; wrapping this adapter with nullSafe() writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("views_count")
        intAdapter.toJson(writer, value_.viewsCount)

        writer.name("counted")
        booleanAdapter.toJson(writer, value_.counted)

        // The key is always written, and whether a null reason appears or is dropped depends on
        // the writer's serializeNulls setting.
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value_.reason)

        writer.endObject()
    }
}
