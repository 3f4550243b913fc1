/*
 * Converts PresignedUploadData to and from a JSON object with Moshi. fromJson reads the keys
 * upload_url, file_url, bucket_id and key in any order, skips unknown keys, and records each key
 * it sees by clearing one bit of a mask. When all four keys were seen it calls the primary
 * constructor. Otherwise it calls the Kotlin defaults constructor through reflection and passes
 * the mask, so the class supplies defaults for the missing parameters. That reflected constructor
 * is looked up once and cached. toJson writes the four keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [PresignedUploadData].
 */
class PresignedUploadDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PresignedUploadData>() {

    /**
     * The order of the names fixes the indexes that selectName returns: 0 to 3 match the when
     * branches in fromJson, and any other name gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("upload_url", "file_url", "bucket_id", "key")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uploadUrl")

    /**
     * javaObjectType asks for a boxed Integer adapter, so a JSON null can map to a null bucketId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "bucketId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * The field is volatile so other threads see the cached constructor. Two threads can still
     * both look it up, and each one stores a constructor for the same signature.
     */
    @Volatile
    private var constructorRef: Constructor<PresignedUploadData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PresignedUploadData)"

    override fun fromJson(reader: JsonReader): PresignedUploadData {
        var uploadUrl: String? = null
        var fileUrl: String? = null
        var bucketId: Int? = null
        var key: String? = null
        // Every bit starts set, and bit n is cleared when property n is read. uploadUrl uses bit
        // 0, fileUrl bit 1, bucketId bit 2 and key bit 3.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of being stored, because uploadUrl is
                    // non-null.
                    uploadUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uploadUrl", "upload_url", reader)
                    mask = mask and 0x0000_0001.inv()
                }

                1 -> {
                    fileUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fileUrl", "file_url", reader)
                    mask = mask and 0x0000_0002.inv()
                }

                2 -> {
                    // An explicit JSON null still clears bit 2. The property counts as given, and
                    // the default is not applied.
                    bucketId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x0000_0004.inv()
                }

                3 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0008.inv()
                }

                -1 -> {
                    // For a key that is not in options, both the name and its value must be
                    // consumed so the reader stays in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of 0xFFFFFFF0 means all four low bits were cleared. For example, if key is
        // absent, the mask ends as 0xFFFFFFF8 and the else branch runs.
        return if (mask == 0xFFFFFFF0.toInt()) {
            PresignedUploadData(
                uploadUrl = uploadUrl!!,
                fileUrl = fileUrl!!,
                bucketId = bucketId,
                key = key,
            )
        } else {
            val localConstructor = constructorRef ?: run {
                PresignedUploadData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            }
            // In this call, a set bit in the mask tells the constructor to use that parameter's
            // default. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                uploadUrl,
                fileUrl,
                bucketId,
                key,
                mask,
                null,
            )
        }
    }

    /**
     * A null value throws. Callers that need nulls must use a nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: PresignedUploadData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload_url")
        stringAdapter.toJson(writer, value.uploadUrl)
        writer.name("file_url")
        stringAdapter.toJson(writer, value.fileUrl)
        writer.name("bucket_id")
        nullableIntAdapter.toJson(writer, value.bucketId)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.endObject()
    }
}
