/*
 * Converts a ChatMessage to and from JSON with Moshi, where most fields may arrive under either a
 * camelCase or a snake_case key and each spelling fills its own separate constructor parameter.
 * fromJson matches each key against the options table, stores the value in a local and clears that
 * parameter's bit in a mask. After the object ends, the mask picks either the primary constructor
 * or the reflective default-argument constructor. toJson writes all nineteen keys back so that
 * each field returns to the same field on a later read.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessage>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must stay in this exact order; for example "thread_id" is index 2 and fills
     * threadIdAlt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "threadId", "thread_id",
        "senderId", "sender_id",
        "senderName", "sender_name",
        "senderAvatar", "sender_avatar",
        "is_verified", "isVerified",
        "message",
        "timestamp",
        "is_voice_message",
        "is_missed_call",
        "unread_count", "unreadCount",
        "is_online", "isOnline"
    )

    /**
     * The string passed last to each adapter lookup is only a field name; all nullable String
     * fields share one adapter, and the same holds for the Boolean and Int fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "threadIdRaw")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isVerifiedAlt")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "unreadCountAlt")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isOnlineAlt")

    /**
     * Found by reflection the first time an input lacks an optional key, then reused so later
     * reads skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChatMessage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessage)"

    override fun fromJson(reader: JsonReader): ChatMessage {
        // Each bit still set marks a parameter that was absent and takes its default value
        var mask = -1
        var id: String? = null
        var threadIdRaw: String? = null
        var threadIdAlt: String? = null
        var senderIdRaw: String? = null
        var senderIdAlt: String? = null
        var senderNameRaw: String? = null
        var senderNameAlt: String? = null
        var senderAvatarRaw: String? = null
        var senderAvatarAlt: String? = null
        // Primitive locals need some starting value; when a key is absent its value is ignored,
        // because the mask tells the default constructor to use the declared default instead.
        var isVerifiedAlt = false
        var isVerifiedRaw = false
        var message: String? = null
        var timestamp: String? = null
        var isVoiceMessage = false
        var isMissedCall = false
        var unreadCountAlt = 0
        var unreadCountRaw = 0
        var isOnlineAlt: Boolean? = null
        var isOnlineRaw: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here, while a missing id key is only
                    // caught after the loop; id has no mask bit because it has no default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // The camelCase and snake_case keys fill different parameters, so an input
                // carrying both keeps both values and neither one overwrites the other.
                1 -> { threadIdRaw = nullableStringAdapter.fromJson(reader); mask = mask and 0x0002.inv() }
                2 -> { threadIdAlt = nullableStringAdapter.fromJson(reader); mask = mask and 0x0004.inv() }
                3 -> { senderIdRaw = nullableStringAdapter.fromJson(reader); mask = mask and 0x0008.inv() }
                4 -> { senderIdAlt = nullableStringAdapter.fromJson(reader); mask = mask and 0x0010.inv() }
                5 -> { senderNameRaw = nullableStringAdapter.fromJson(reader); mask = mask and 0x0020.inv() }
                6 -> { senderNameAlt = nullableStringAdapter.fromJson(reader); mask = mask and 0x0040.inv() }
                7 -> { senderAvatarRaw = nullableStringAdapter.fromJson(reader); mask = mask and 0x0080.inv() }
                8 -> { senderAvatarAlt = nullableStringAdapter.fromJson(reader); mask = mask and 0x0100.inv() }
                // Boolean, Int, message and timestamp values are non-nullable, so a JSON null for
                // them throws instead of falling back to the default.
                9 -> { isVerifiedAlt = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerifiedAlt", "is_verified", reader); mask = mask and 0x0200.inv() }
                10 -> { isVerifiedRaw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerifiedRaw", "isVerified", reader); mask = mask and 0x0400.inv() }
                11 -> { message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader); mask = mask and 0x0800.inv() }
                12 -> { timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader); mask = mask and 0x1000.inv() }
                13 -> { isVoiceMessage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVoiceMessage", "is_voice_message", reader); mask = mask and 0x2000.inv() }
                14 -> { isMissedCall = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMissedCall", "is_missed_call", reader); mask = mask and 0x4000.inv() }
                15 -> { unreadCountAlt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unreadCountAlt", "unread_count", reader); mask = mask and 0x8000.inv() }
                16 -> { unreadCountRaw = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unreadCountRaw", "unreadCount", reader); mask = mask and 0x10000.inv() }
                // The two online flags are the only booleans that accept JSON null, which is
                // stored as null and still counts as present.
                17 -> { isOnlineAlt = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x20000.inv() }
                18 -> { isOnlineRaw = nullableBooleanAdapter.fromJson(reader); mask = mask and 0x40000.inv() }
                -1 -> {
                    // Keys not in options are consumed and dropped, so unknown fields never cause
                    // an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Bits 1 through 18 cover the optional parameters; clearing all of them from -1 leaves -1
        // and not 0x7FFFE, which is -0x7FFFF, while bit 0 stays set. With "timestamp" missing, bit
        // 0x1000 is still set, the comparison fails and the reflective path runs.
        if (mask == -0x7FFFF) {
            // Every optional parameter was present, so the primary constructor can be used
            return ChatMessage(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                threadIdRaw = threadIdRaw,
                threadIdAlt = threadIdAlt,
                senderIdRaw = senderIdRaw,
                senderIdAlt = senderIdAlt,
                senderNameRaw = senderNameRaw,
                senderNameAlt = senderNameAlt,
                senderAvatarRaw = senderAvatarRaw,
                senderAvatarAlt = senderAvatarAlt,
                isVerifiedAlt = isVerifiedAlt,
                isVerifiedRaw = isVerifiedRaw,
                message = message as String,
                timestamp = timestamp as String,
                isVoiceMessage = isVoiceMessage,
                isMissedCall = isMissedCall,
                unreadCountAlt = unreadCountAlt,
                unreadCountRaw = unreadCountRaw,
                isOnlineAlt = isOnlineAlt,
                isOnlineRaw = isOnlineRaw
            )
        }

        // The parameter list matches the Kotlin synthetic default-argument constructor: the
        // nineteen declared types, then one Int mask, then the marker type.
        val constructor = constructorRef ?: ChatMessage::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The argument order must match the getDeclaredConstructor types exactly; null fills the
        // marker slot, and any parameter whose mask bit is set is replaced by its default.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            threadIdRaw,
            threadIdAlt,
            senderIdRaw,
            senderIdAlt,
            senderNameRaw,
            senderNameAlt,
            senderAvatarRaw,
            senderAvatarAlt,
            isVerifiedAlt,
            isVerifiedRaw,
            message,
            timestamp,
            isVoiceMessage,
            isMissedCall,
            unreadCountAlt,
            unreadCountRaw,
            isOnlineAlt,
            isOnlineRaw,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatMessage?) {
        // Nullable values are rejected rather than written; a caller that needs null support wraps
        // this adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Keys go out in options order and use the same spelling that reads each field back;
        // whether null-valued keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("threadId")
        nullableStringAdapter.toJson(writer, value_.threadIdRaw)
        writer.name("thread_id")
        nullableStringAdapter.toJson(writer, value_.threadIdAlt)
        writer.name("senderId")
        nullableStringAdapter.toJson(writer, value_.senderIdRaw)
        writer.name("sender_id")
        nullableStringAdapter.toJson(writer, value_.senderIdAlt)
        writer.name("senderName")
        nullableStringAdapter.toJson(writer, value_.senderNameRaw)
        writer.name("sender_name")
        nullableStringAdapter.toJson(writer, value_.senderNameAlt)
        writer.name("senderAvatar")
        nullableStringAdapter.toJson(writer, value_.senderAvatarRaw)
        writer.name("sender_avatar")
        nullableStringAdapter.toJson(writer, value_.senderAvatarAlt)
        writer.name("is_verified")
        booleanAdapter.toJson(writer, value_.isVerifiedAlt)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerifiedRaw)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("is_voice_message")
        booleanAdapter.toJson(writer, value_.isVoiceMessage)
        writer.name("is_missed_call")
        booleanAdapter.toJson(writer, value_.isMissedCall)
        writer.name("unread_count")
        intAdapter.toJson(writer, value_.unreadCountAlt)
        writer.name("unreadCount")
        intAdapter.toJson(writer, value_.unreadCountRaw)
        writer.name("is_online")
        nullableBooleanAdapter.toJson(writer, value_.isOnlineAlt)
        writer.name("isOnline")
        nullableBooleanAdapter.toJson(writer, value_.isOnlineRaw)
        writer.endObject()
    }
}
