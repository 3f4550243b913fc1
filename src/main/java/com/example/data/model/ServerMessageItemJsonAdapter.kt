/*
 * Converts between JSON objects and ServerMessageItem values using Moshi's streaming reader and
 * writer. Reading matches each key against a fixed option list and decodes its value with one of
 * three shared child adapters. Each key found clears one bit of a mask, and the mask then decides
 * between calling the primary constructor directly and calling Kotlin's default-arguments
 * constructor through reflection. That reflective constructor is looked up once and cached in a
 * volatile field. Writing emits all eight properties in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerMessageItemJsonAdapter(moshi: Moshi) : JsonAdapter<ServerMessageItem>() {

    /**
     * Key order sets the index selectName returns, which must match the when branches below and
     * the bit each branch clears; index 5, "time", maps to bit 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "text", "imageUrl", "videoUrl", "isMe", "time", "isEdited", "isCallNotice"
    )

    /**
     * One String adapter serves id, text and time, all of which reject a JSON null in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared by imageUrl and videoUrl, the only properties here that accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")
    /**
     * Also decodes isEdited and isCallNotice; a null it returns is turned into an exception by the
     * callers below.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isMe")

    /**
     * Caches the reflective default-arguments constructor. It is volatile so a lookup made on one
     * thread is seen by others, and a race at worst repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ServerMessageItem>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ServerMessageItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ServerMessageItem {
        var id: String? = null
        var text: String? = null
        var imageUrl: String? = null
        var videoUrl: String? = null
        // Booleans start as false rather than null because the reflective call passes them to
        // primitive parameters, which cannot take null even when the mask asks for the default.
        var isMe: Boolean? = false
        var time: String? = null
        var isEdited: Boolean? = false
        var isCallNotice: Boolean? = false
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value; a repeated known key
            // is decoded again and its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property fails here through
                    // Util.unexpectedNull, which is given both the property name and the JSON key.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    text = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("text", "text", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    // Null is accepted and still clears the bit, so an explicit null replaces any
                    // default.
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    isMe = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isMe", "isMe", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    time = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "time", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    isEdited = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEdited", "isEdited", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    isCallNotice = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCallNotice", "isCallNotice", reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // -256 is 0xFFFFFF00, with all eight low bits cleared, so every property was present and
        // the plain constructor can run without defaults.
        if (mask == -256) {
            return ServerMessageItem(
                id = id!!,
                text = text!!,
                imageUrl = imageUrl,
                videoUrl = videoUrl,
                isMe = isMe!!,
                time = time!!,
                isEdited = isEdited!!,
                isCallNotice = isCallNotice!!,
            )
        } else {
            // Some key was missing. Kotlin's synthetic constructor takes the eight values, the
            // mask and a marker, and a set bit makes it use the declared default for that
            // position. For {"id":"a","text":"b","isMe":true,"time":"t"}, bits 0x1, 0x2, 0x10 and
            // 0x20 are cleared, giving a mask of -52. That leaves imageUrl, videoUrl, isEdited and
            // isCallNotice to their defaults.
            val localConstructor: Constructor<ServerMessageItem> = this.constructorRef ?:
            ServerMessageItem::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType!!, String::class.java,
                Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id, text, imageUrl, videoUrl, isMe, time, isEdited, isCallNotice, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ServerMessageItem?) {
        // A null value is rejected; callers that need to write nulls must use the nullSafe wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("imageUrl")
        // A null URL is passed on to the writer, which either writes a JSON null or drops the key
        // according to its serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("videoUrl")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.name("isMe")
        booleanAdapter.toJson(writer, value_.isMe)
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.name("isEdited")
        booleanAdapter.toJson(writer, value_.isEdited)
        writer.name("isCallNotice")
        booleanAdapter.toJson(writer, value_.isCallNotice)
        writer.endObject()
    }
}
