/*
 * Reads and writes MarketplaceCreateResponse as a JSON object with the keys success, message and
 * data. fromJson records each recognised key in a local and clears its bit in a mask, skipping
 * unknown keys. It delegates the nested data object to Moshi's adapter for MarketplaceProduct. If
 * all three keys arrived, it calls the plain constructor; otherwise it uses the default-arguments
 * constructor cached in constructorRef.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketplaceCreateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MarketplaceCreateResponse>() {
    @Volatile
    private var constructorRef: Constructor<MarketplaceCreateResponse>? = null

    /**
     * Each option index equals its mask bit and its constructor parameter position.
     */
    private val options = JsonReader.Options.of("success", "message", "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")
    /**
     * A JSON null for message or data is stored as null, while a null success raises
     * unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val nullableMarketplaceProductAdapter: JsonAdapter<MarketplaceProduct> = moshi.adapter(MarketplaceProduct::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): MarketplaceCreateResponse {
        var success = false
        var message: String? = null
        var data: MarketplaceProduct? = null
        // Bits 0 to 2 track success, message and data, and each stays set until its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    data = nullableMarketplaceProductAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, meaning all three keys were present. Example: a body
        // with only success leaves mask at -2, so message and data take their null defaults.
        return if (mask == -8) {
            MarketplaceCreateResponse(
                success = success,
                message = message,
                data = data
            )
        } else {
            // Отсутствующие поля получают значения по умолчанию через синтетический конструктор
            val localConstructor: Constructor<MarketplaceCreateResponse> = this.constructorRef
                ?: MarketplaceCreateResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    MarketplaceProduct::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask decides which arguments are replaced by defaults, and the final null fills
            // the marker parameter.
            localConstructor.newInstance(
                success,
                message,
                data,
                mask,
                null
            )
        }
    }

    /**
     * Writes all three keys in a fixed order; a null message or data goes to the writer, whose
     * serializeNulls setting decides whether the key appears.
     */
    override fun toJson(writer: JsonWriter, value: MarketplaceCreateResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        nullableMarketplaceProductAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MarketplaceCreateResponse)"
}
