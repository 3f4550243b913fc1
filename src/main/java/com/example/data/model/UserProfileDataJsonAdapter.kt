/*
 * Converts UserProfileData to and from a JSON object with Moshi. fromJson walks the object's keys
 * once and matches each against the options table. It reads each value with one of five shared
 * value adapters, while a 32-bit mask records which of the 23 keys appeared. When all of them
 * appear, the plain constructor is called; otherwise a reflected constructor that takes the mask
 * lets absent properties fall back to the constructor's default values. toJson writes every
 * property back under the same key names in a fixed order, and the reflected constructor is looked
 * up on first need and then cached.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Builds all its value adapters once, here, from the given Moshi instance, so a single adapter
 * instance can then read and write any number of profiles.
 */
class UserProfileDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileData>() {
    /**
     * Position i in this list is what selectName returns, and it must match both the when branch i
     * in fromJson and mask bit 1 shl i, so inserting or reordering a name means renumbering both.
     * Keys must be spelled exactly as listed, including "joinedDate", which is camelCase while the
     * rest are snake_case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "full_name", "email",
        "phone", "profile_pic", "cover_pic", "bio", "occupation", "location", "gender", "dob",
        "is_verified", "is_online", "wallet_balance", "verified_until", "posts_count",
        "photos_count", "reels_count", "followers_count", "following_count", "is_following",
        "about_settings", "joinedDate")

    /**
     * Shared by all eight Int properties (id, is_verified, is_online and the five counts); the
     * boxed Int type lets a JSON null come through as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    /**
     * Shared by all twelve String properties, including dob, verified_until and joinedDate, which
     * are kept as raw strings with no date parsing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "fullName")

    /**
     * Used only for wallet_balance, so a whole JSON number such as 10 still reads as 10.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "walletBalance")

    /**
     * Used only for is_following, the one flag read as a JSON boolean; is_verified and is_online
     * go through the Int adapter instead.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFollowing")

    /**
     * Reads about_settings as a JSON object with string keys and boolean values; the element type
     * is boxed Boolean because generic type arguments cannot be primitive.
     */
    private val nullableMapOfStringBooleanAdapter: JsonAdapter<Map<String, Boolean>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Boolean::class.javaObjectType), emptySet(), "aboutSettings")

    @Volatile
    private var constructorRef: Constructor<UserProfileData>? = null

    /**
     * Capacity 37 is exactly the length of the result (21 + 15 + 1 characters), so the builder
     * never has to grow.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserProfileData").append(')')
    }

    /**
     * Reads one JSON object whose keys may come in any order; if a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): UserProfileData {
        // Every local starts null, and presence is tracked by mask0 rather than by these values,
        // because an explicit JSON null must still count as a supplied key.
        var id: Int? = null
        var fullName: String? = null
        var email: String? = null
        var phone: String? = null
        var profilePic: String? = null
        var coverPic: String? = null
        var bio: String? = null
        var occupation: String? = null
        var location: String? = null
        var gender: String? = null
        var dob: String? = null
        var isVerified: Int? = null
        var isOnline: Int? = null
        var walletBalance: Double? = null
        var verifiedUntil: String? = null
        var postsCount: Int? = null
        var photosCount: Int? = null
        var reelsCount: Int? = null
        var followersCount: Int? = null
        var followingCount: Int? = null
        var isFollowing: Boolean? = null
        var aboutSettings: Map<String, Boolean>? = null
        var joinedDate: String? = null
        // All 32 bits start set, and each recognized key clears bit 1 shl its option index; a bit
        // still set later tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index for a known key, or -1 for an unknown key
            // without consuming the name.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // The bit is cleared even when the value read was null, so "id": null yields a
                    // null id rather than the default.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    profilePic = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    coverPic = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    bio = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    occupation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    dob = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // is_verified is read through the Int adapter, so numbers such as 0 or 1 are
                    // accepted, while a JSON true or false makes the read throw.
                    isVerified = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    isOnline = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    walletBalance = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    verifiedUntil = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    postsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    photosCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    reelsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    followersCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    followingCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    isFollowing = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    aboutSettings = nullableMapOfStringBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    joinedDate = nullableStringAdapter.fromJson(reader)
                    // Bit 22 is the highest one in use, so bits 23 through 31 of mask0 are never
                    // cleared.
                    mask0 = mask0 and 0x400000.inv()
                }
                -1 -> {
                    // Unknown keys are dropped: the name has to be skipped explicitly because
                    // selectName left it unread, and skipValue then skips the whole value, nested
                    // or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is positioned after this object for whatever
        // encloses it.
        reader.endObject()
        // 0xff800000 is the mask with bits 0 through 22 cleared, which is reached only when all 23
        // keys appeared. Example: a body lacking only bio leaves bit 6 set, so mask0 = 0xff800040
        // and the reflective branch runs.
        if (mask0 == 0xff800000.toInt()) {
            // Every property was supplied, so the ordinary constructor is called directly with no
            // reflection.
            return UserProfileData(
                id = id,
                fullName = fullName,
                email = email,
                phone = phone,
                profilePic = profilePic,
                coverPic = coverPic,
                bio = bio,
                occupation = occupation,
                location = location,
                gender = gender,
                dob = dob,
                isVerified = isVerified,
                isOnline = isOnline,
                walletBalance = walletBalance,
                verifiedUntil = verifiedUntil,
                postsCount = postsCount,
                photosCount = photosCount,
                reelsCount = reelsCount,
                followersCount = followersCount,
                followingCount = followingCount,
                isFollowing = isFollowing,
                aboutSettings = aboutSettings,
                joinedDate = joinedDate,
            )
        } else {
            // Looks up the constructor that takes the 23 property types in order plus an int mask
            // and a marker parameter. These types must match UserProfileData's constructor
            // exactly, or the lookup throws NoSuchMethodException.
            val localConstructor = this.constructorRef ?: UserProfileData::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Map::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored so the reflective lookup runs only for the first object that has a
                // missing key.
                this.constructorRef = it
            }
            // Passing mask0 makes each parameter whose bit is still set take its default value,
            // and the trailing null fills the marker parameter. An exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                id,
                fullName,
                email,
                phone,
                profilePic,
                coverPic,
                bio,
                occupation,
                location,
                gender,
                dob,
                isVerified,
                isOnline,
                walletBalance,
                verifiedUntil,
                postsCount,
                photosCount,
                reelsCount,
                followersCount,
                followingCount,
                isFollowing,
                aboutSettings,
                joinedDate,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under the same key names fromJson reads, in option order; whether null
     * properties come out as null or are omitted depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: UserProfileData?) {
        if (value_ == null) {
            // A null profile is rejected rather than written as JSON null; callers that need null
            // output must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("full_name")
        nullableStringAdapter.toJson(writer, value_.fullName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("profile_pic")
        nullableStringAdapter.toJson(writer, value_.profilePic)
        writer.name("cover_pic")
        nullableStringAdapter.toJson(writer, value_.coverPic)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value_.bio)
        writer.name("occupation")
        nullableStringAdapter.toJson(writer, value_.occupation)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value_.gender)
        writer.name("dob")
        nullableStringAdapter.toJson(writer, value_.dob)
        writer.name("is_verified")
        nullableIntAdapter.toJson(writer, value_.isVerified)
        writer.name("is_online")
        nullableIntAdapter.toJson(writer, value_.isOnline)
        writer.name("wallet_balance")
        nullableDoubleAdapter.toJson(writer, value_.walletBalance)
        writer.name("verified_until")
        nullableStringAdapter.toJson(writer, value_.verifiedUntil)
        writer.name("posts_count")
        nullableIntAdapter.toJson(writer, value_.postsCount)
        writer.name("photos_count")
        nullableIntAdapter.toJson(writer, value_.photosCount)
        writer.name("reels_count")
        nullableIntAdapter.toJson(writer, value_.reelsCount)
        writer.name("followers_count")
        nullableIntAdapter.toJson(writer, value_.followersCount)
        writer.name("following_count")
        nullableIntAdapter.toJson(writer, value_.followingCount)
        writer.name("is_following")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)
        writer.name("about_settings")
        nullableMapOfStringBooleanAdapter.toJson(writer, value_.aboutSettings)
        // Written as joinedDate, not snake_case, so that fromJson can read this output back.
        writer.name("joinedDate")
        nullableStringAdapter.toJson(writer, value_.joinedDate)
        writer.endObject()
    }
}
