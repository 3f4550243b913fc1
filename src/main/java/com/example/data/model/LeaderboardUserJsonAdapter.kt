/*
 * Reads and writes LeaderboardUser as a JSON object keyed by the snake_case names in options.
 * fromJson walks the object once, storing each recognised value in a local, clearing that field's
 * bit in a mask and skipping unknown keys. When all ten fields arrived, it calls the plain
 * constructor. Otherwise it passes the locals and the mask to Kotlin's default-arguments
 * constructor, which it looks up by reflection and caches in constructorRef. toJson writes all ten
 * keys in options order through the four delegate adapters fetched from Moshi when the adapter is
 * built.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON конвертер для LeaderboardUser, настроенный на Snake Case API
 */
class LeaderboardUserJsonAdapter(moshi: Moshi) : JsonAdapter<LeaderboardUser>() {

    @Volatile
    private var constructorRef: Constructor<LeaderboardUser>? = null

    /**
     * The index of each name here is both the value selectName returns and the mask bit that field
     * clears, so this order must match the when branches and the constructor's parameter order.
     */
    private val options = JsonReader.Options.of(
        "id",
        "name",
        "username",
        "avatar_url",
        "is_verified",
        "rank",
        "total_likes",
        "total_comments",
        "total_followers",
        "engagement_score"
    )

    /**
     * stringAdapter serves both id and name, and the last argument only names the field in error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * This lookup gives the same String adapter; the difference is in use, since a null it returns
     * is stored, while a null from stringAdapter raises unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "username")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isVerified")
    /**
     * One Int adapter serves rank and all four count fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "rank")

    /**
     * Expects the reader at the start of an object and consumes it through its end; a JSON null
     * for any non-nullable field throws via Util.unexpectedNull naming both property and key, and
     * a key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): LeaderboardUser {
        // id and name start as null rather than a default; the mask, not these values, decides
        // whether they were read.
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var avatarUrl: String? = null
        var isVerified: Boolean = false
        var rank: Int = 1
        var totalLikes: Int = 0
        var totalComments: Int = 0
        var totalFollowers: Int = 0
        var engagementScore: Int = 0

        // Bit i set means field i was not seen, and -1 starts with every bit set. Example: if only
        // id and name arrive, bits 0 and 1 are cleared and mask ends as -4.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 for a key not in options.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified", "is_verified", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    totalLikes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalLikes", "total_likes", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    totalComments = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalComments", "total_comments", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    totalFollowers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalFollowers", "total_followers", reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    engagementScore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("engagementScore", "engagement_score", reader)
                    mask = mask and (1 shl 9).inv()
                }
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested or not, so
                    // the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1024 is -1 with the low ten bits cleared, meaning every field was read at least once,
        // so id and name were assigned non-null values and the !! cannot fail.
        if (mask == -1024) {
            return LeaderboardUser(
                id = id!!,
                name = name!!,
                username = username,
                avatarUrl = avatarUrl,
                isVerified = isVerified,
                rank = rank,
                totalLikes = totalLikes,
                totalComments = totalComments,
                totalFollowers = totalFollowers,
                engagementScore = engagementScore
            )
        } else {
            // Отсутствующие поля получают значения по умолчанию через синтетический конструктор
            val localConstructor: Constructor<LeaderboardUser> = this.constructorRef
                ?: LeaderboardUser::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The lookup's parameter list is the ten property types, one Int for the mask and the
            // marker type, matching the argument order here. Each set bit makes the constructor
            // ignore that argument and use the default, which is why a null id or name from a
            // missing key is accepted. With mask -4 from the example, id and name come from JSON
            // and the other eight take their defaults; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                name,
                username,
                avatarUrl,
                isVerified,
                rank,
                totalLikes,
                totalComments,
                totalFollowers,
                engagementScore,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON key in options order; a null username or avatarUrl is
     * passed to the writer, whose serializeNulls setting decides whether the key appears.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: LeaderboardUser?) {
        if (value == null) {
            // A top-level null is refused here rather than written as JSON null; that case is left
            // to a nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("is_verified")
        booleanAdapter.toJson(writer, value.isVerified)
        writer.name("rank")
        intAdapter.toJson(writer, value.rank)
        writer.name("total_likes")
        intAdapter.toJson(writer, value.totalLikes)
        writer.name("total_comments")
        intAdapter.toJson(writer, value.totalComments)
        writer.name("total_followers")
        intAdapter.toJson(writer, value.totalFollowers)
        writer.name("engagement_score")
        intAdapter.toJson(writer, value.engagementScore)
        writer.endObject()
    }

    /**
     * A fixed label that identifies this adapter when it is printed; it has no effect on reading
     * or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(LeaderboardUser)"
}
