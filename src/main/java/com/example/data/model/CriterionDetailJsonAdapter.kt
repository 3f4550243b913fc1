/*
 * Reads and writes CriterionDetail as a JSON object with the keys current, required, isMet and
 * title, using Int, Boolean and String adapters from the supplied Moshi. fromJson tracks present
 * keys in a bitmask. When every key appeared it calls the plain constructor. Otherwise it uses a
 * cached reflective constructor that fills the missing properties from their declared defaults.
 * toJson always writes all four keys.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CriterionDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CriterionDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("current", "required", "isMet",
        "title")

    /**
     * This adapter is shared by both current and required.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "current")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isMet")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CriterionDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): CriterionDetail {
        var current: Int? = 0
        var required: Int? = 0
        var isMet: Boolean? = false
        // title starts as null. When its key is absent, that null is passed with bit 3 still set,
        // so the constructor uses the declared default instead.
        var title: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    current = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current",
                        "current", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    required = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required",
                        "required", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    isMet = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMet",
                        "isMet", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    // A JSON null for any of the four keys throws, because no property here is
                    // nullable.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and 8.inv()
                }
                else -> {
                    // Unknown name, skip it.
                }
            }
        }
        reader.endObject()
        // Clearing bits 0–3 of -1 gives 0xfffffff0, meaning all four keys were read. For example,
        // {"current":2,"required":5} leaves bits 2 and 3 set (mask 0xfffffffc), so isMet and title
        // come from their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            CriterionDetail(
                current = current!!,
                required = required!!,
                isMet = isMet!!,
                title = title as String
            )
        } else {
            // These parameter types must mirror the constructor's: the four properties, then the
            // Int mask, then the marker type, which the trailing null argument fills.
            val constructorRef = this.constructorRef ?: CriterionDetail::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructorRef.newInstance(
                current,
                required,
                isMet,
                title,
                mask0,
                null
            )
        }
    }

    /**
     * Volatile, so a lookup done on one thread is seen by later calls on other threads. Two
     * concurrent first calls may both perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CriterionDetail>? = null
    override fun toJson(writer: JsonWriter, value_: CriterionDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current")
        intAdapter.toJson(writer, value_.current)
        writer.name("required")
        intAdapter.toJson(writer, value_.required)
        writer.name("isMet")
        booleanAdapter.toJson(writer, value_.isMet)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
