/*
 * Converts AdminWithdrawRequestsData to and from a JSON object with the keys "counts" and
 * "requests", handing each value to a Moshi adapter built once when this adapter is constructed.
 * fromJson walks the object, skips any key it does not know, and records in a bit mask which known
 * keys it saw. If both were seen it calls the primary constructor directly; otherwise it calls a
 * reflectively found constructor that takes the mask, so the data class fills in its own defaults
 * for the missing ones. toJson always writes both keys, in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdminWithdrawRequestsDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdminWithdrawRequestsData>() {

    /**
     * The position of each name here is the index selectName returns, so 0 means counts and 1
     * means requests; reordering the names would mismatch the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("counts", "requests")

    private val nullableRequestCountsAdapter: JsonAdapter<RequestCounts?> =
        moshi.adapter(RequestCounts::class.java, emptySet(), "counts")

    private val listOfWithdrawRequestItemAdapter: JsonAdapter<List<WithdrawRequestItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WithdrawRequestItem::class.java),
            emptySet(),
            "requests"
        )

    @Volatile
    private var constructorRef: Constructor<AdminWithdrawRequestsData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AdminWithdrawRequestsData)"

    override fun fromJson(reader: JsonReader): AdminWithdrawRequestsData? {
        var counts: RequestCounts? = null
        var requests: List<WithdrawRequestItem>? = null

        // Each bit cleared marks a property read from the JSON; set bits fall back to defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    counts = nullableRequestCountsAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, because an explicit
                    // null counts as a value that was read.
                    mask = mask and 1.inv()
                }
                1 -> {
                    requests = listOfWithdrawRequestItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requests", "requests", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bits 0 and 1 cleared is binary ...11111100, which is -4, so both keys were
        // present and requests!! cannot fail here.
        if (mask == -4) {
            return AdminWithdrawRequestsData(
                counts = counts,
                requests = requests!!
            )
        }

        // The constructor is looked up lazily and cached; two threads may both do the lookup, but
        // they store an equivalent result, and @Volatile makes the stored value visible to other
        // threads.
        val localConstructor = constructorRef ?: run {
            constructorRef = AdminWithdrawRequestsData::class.java.getDeclaredConstructor(
                RequestCounts::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef!!
        }

        // With only "counts" present, mask is -2 (bit 1 still set) and requests is passed as null,
        // so the constructor uses the default for requests; the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(counts, requests, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AdminWithdrawRequestsData?) {
        if (value == null) {
            // Nulls are not written here; a caller that needs them must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("counts")
        nullableRequestCountsAdapter.toJson(writer, value.counts)

        writer.name("requests")
        listOfWithdrawRequestItemAdapter.toJson(writer, value.requests)

        writer.endObject()
    }
}
