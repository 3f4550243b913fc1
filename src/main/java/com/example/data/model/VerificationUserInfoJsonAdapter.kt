/*
 * Converts VerificationUserInfo to and from JSON by matching the nine keys in options to typed
 * Moshi adapters. fromJson fills locals and records in a bit mask which keys appeared. It builds
 * the object directly when all nine were seen, and otherwise through Kotlin's defaults
 * constructor, cached in constructorRef. toJson writes every property back under the same keys.
 */
package com.example.data.model

import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class VerificationUserInfoJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<VerificationUserInfo>() {
    /**
     * Key order fixes the indexes selectName returns, which the when branches and their mask bits
     * rely on, so reordering one without the other assigns values to the wrong fields.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "id", "full_name", "profile_pic", "is_verified", "verified_until",
        "is_lifetime", "remaining_seconds", "is_grace_active", "wallet_balance"
    )
    /**
     * One adapter per property type, shared by all fields of that type; booleanAdapter, for
     * example, serves is_verified, is_lifetime and is_grace_active.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fullName")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "profilePic")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "isVerified")
    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "remainingSeconds")
    private val doubleAdapter = moshi.adapter<Double>(Double::class.javaPrimitiveType!!, emptySet(), "walletBalance")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): VerificationUserInfo {
        reader.beginObject()
        // Locals start at the class defaults, but for absent keys the defaults constructor ignores
        // these values, because the mask tells it to use its own defaults.
        var id: Int? = 0
        var fullName: String? = null
        var profilePic: String? = null
        var isVerified: Boolean? = false
        var verifiedUntil: String? = null
        var isLifetime: Boolean? = false
        var remainingSeconds: Long? = 0
        var isGraceActive: Boolean? = false
        var walletBalance: Double? = 0.0
        // Each cleared bit marks a field present in the JSON; -512 means all nine were read
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key is read
            // again, so its last value wins.
            when (reader.selectName(options)) {
                // A JSON null for a non-nullable property throws through unexpectedNull, which
                // names both the property and the JSON key.
                0 -> { id = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader); mask = mask and 1.inv() }
                1 -> { fullName = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("fullName", "full_name", reader); mask = mask and 2.inv() }
                // Nullable keys accept an explicit null, which still clears the bit and counts as
                // present.
                2 -> { profilePic = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { isVerified = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isVerified", "is_verified", reader); mask = mask and 8.inv() }
                4 -> { verifiedUntil = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { isLifetime = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isLifetime", "is_lifetime", reader); mask = mask and 32.inv() }
                6 -> { remainingSeconds = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("remainingSeconds", "remaining_seconds", reader); mask = mask and 64.inv() }
                7 -> { isGraceActive = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("isGraceActive", "is_grace_active", reader); mask = mask and 128.inv() }
                8 -> { walletBalance = doubleAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("walletBalance", "wallet_balance", reader); mask = mask and 256.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Example: a body with only id and full_name leaves mask = -1 & ~1 & ~2 = -4, so the
        // defaults constructor is used; all nine keys give -512.
        if (mask == -512) {
            // The non-null assertions hold because all nine keys were read and each non-nullable
            // branch rejected null.
            return VerificationUserInfo(
                id!!, fullName!!, profilePic, isVerified!!,
                verifiedUntil, isLifetime!!, remainingSeconds!!, isGraceActive!!, walletBalance!!
            )
        } else {
            // Looks up Kotlin's defaults constructor: the nine property types, then an int mask,
            // then the marker type.
            val ctor = constructorRef ?: VerificationUserInfo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType!!, String::class.java, String::class.java, Boolean::class.javaPrimitiveType!!,
                String::class.java, Boolean::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!,
                Boolean::class.javaPrimitiveType!!, Double::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Slots 0 to 8 hold the values, slot 9 holds the mask, whose set bits request
            // defaults, and slot 10 passes null for the marker.
            val arr = arrayOfNulls<Any>(11)
            arr[0] = id; arr[1] = fullName; arr[2] = profilePic; arr[3] = isVerified;
            arr[4] = verifiedUntil; arr[5] = isLifetime; arr[6] = remainingSeconds;
            arr[7] = isGraceActive; arr[8] = walletBalance; arr[9] = mask; arr[10] = null
            return ctor.newInstance(*arr)
        }
    }
    /**
     * Volatile, so a constructor cached by one thread is visible to others; concurrent first calls
     * may each look it up.
     */
    @Volatile private var constructorRef: java.lang.reflect.Constructor<VerificationUserInfo>? = null

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: VerificationUserInfo?) {
        // A null value throws instead of writing JSON null, so nullable values need a nullSafe
        // wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("full_name"); stringAdapter.toJson(writer, value_.fullName)
        writer.name("profile_pic"); nullableStringAdapter.toJson(writer, value_.profilePic)
        writer.name("is_verified"); booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("verified_until"); nullableStringAdapter.toJson(writer, value_.verifiedUntil)
        writer.name("is_lifetime"); booleanAdapter.toJson(writer, value_.isLifetime)
        writer.name("remaining_seconds"); longAdapter.toJson(writer, value_.remainingSeconds)
        writer.name("is_grace_active"); booleanAdapter.toJson(writer, value_.isGraceActive)
        writer.name("wallet_balance"); doubleAdapter.toJson(writer, value_.walletBalance)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationUserInfo)"
}
