/*
 * Converts Reaction to and from a JSON object with Moshi. There is no mask or reflection here,
 * because every property is required. fromJson throws unexpectedNull when a key holds JSON null
 * and missingProperty when a key is absent. One string adapter serves all four properties in both
 * directions.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [Reaction].
 */
class ReactionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Reaction>() {

    /**
     * The JSON names match the property names, and their order gives indexes 0 to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("userId", "userName", "userAvatar", "emoji")

    /**
     * A single non-null String adapter is shared by all four fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    override fun toString(): String = "GeneratedJsonAdapter(Reaction)"

    override fun fromJson(reader: JsonReader): Reaction {
        var userId: String? = null
        var userName: String? = null
        var userAvatar: String? = null
        var emoji: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the last value read wins.
                0 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> userName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userName", "userName", reader)
                2 -> userAvatar = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userAvatar", "userAvatar", reader)
                3 -> emoji = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("emoji", "emoji", reader)
                -1 -> {
                    // Unknown names and their values are consumed and dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absence is checked only after the whole object is read, so the reported error names the
        // first missing property in this order.
        return Reaction(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            userName = userName ?: throw Util.missingProperty("userName", "userName", reader),
            userAvatar = userAvatar ?: throw Util.missingProperty("userAvatar", "userAvatar", reader),
            emoji = emoji ?: throw Util.missingProperty("emoji", "emoji", reader),
        )
    }

    /**
     * toJson writes the four keys in options order. A null value throws unless the adapter is
     * wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: Reaction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("userName")
        stringAdapter.toJson(writer, value.userName)
        writer.name("userAvatar")
        stringAdapter.toJson(writer, value.userAvatar)
        writer.name("emoji")
        stringAdapter.toJson(writer, value.emoji)
        writer.endObject()
    }
}
