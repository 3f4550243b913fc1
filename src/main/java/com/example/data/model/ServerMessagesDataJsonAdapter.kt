/*
 * Reads and writes ServerMessagesData with Moshi, mapping the JSON key conversation_id to
 * conversationId. Each list element is decoded by the ServerMessageItem adapter that Moshi
 * resolves. Reading records which keys appeared in a bit mask. When both keys appeared, the
 * constructor is called directly; otherwise a cached reflective default-arguments constructor
 * fills in the missing one's default.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerMessagesDataJsonAdapter(moshi: Moshi) : JsonAdapter<ServerMessagesData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "conversation_id", "messages"
    )

    /**
     * Uses the boxed Int type so a JSON null decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "conversationId")
    /**
     * Built for List<ServerMessageItem>, so Moshi supplies a list adapter that decodes each
     * element with the item adapter.
     */
    private val listOfServerMessageItemAdapter: JsonAdapter<List<ServerMessageItem>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ServerMessageItem::class.java), emptySet(), "messages"
    )

    @Volatile
    private var constructorRef: Constructor<ServerMessagesData>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ServerMessagesData").append(')')
    }

    override fun fromJson(reader: JsonReader): ServerMessagesData {
        var conversationId: Int? = null
        var messages: List<ServerMessageItem>? = null
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            // Keys other than the two options are skipped along with their value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Whether the key holds null or is absent, the result is null, since the
                    // declared default is also null.
                    conversationId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // An explicit null list is rejected; only an absent key falls back to the
                    // emptyList() default.
                    messages = listOfServerMessageItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messages", "messages", reader)
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0x1 and 0x2 are both cleared. For {"conversation_id":5} the mask is -2, so
        // the reflective path runs with messages null and bit 0x2 set, and the constructor
        // substitutes emptyList().
        if (mask == -4) {
            return ServerMessagesData(
                conversationId = conversationId,
                messages = messages!!,
            )
        } else {
            // Looked up on the first decode that lacks a key, then reused from constructorRef.
            val localConstructor: Constructor<ServerMessagesData> = this.constructorRef ?:
            ServerMessagesData::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, List::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(conversationId, messages, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ServerMessagesData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversation_id")
        nullableIntAdapter.toJson(writer, value_.conversationId)
        writer.name("messages")
        listOfServerMessageItemAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }
}
