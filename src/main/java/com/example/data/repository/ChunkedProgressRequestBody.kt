package com.example.data.repository

import kotlin.ranges.coerceIn
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Request body that writes its bytes in 32 KiB chunks and reports the written fraction
 * (0..1) after each chunk; an empty body reports 1 right away.
 */
internal class ChunkedProgressRequestBody(
    private val bytes: ByteArray,
    private val mediaType: MediaType?,
    private val onProgress: (Float) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = mediaType
    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        val total = bytes.size.toLong()
        // An empty body reports completion without dividing by zero.
        if (total <= 0L) {
            onProgress(1f)
            return
        }
        val chunkSize = 32 * 1024
        var written = 0L
        var offset = 0
        while (offset < bytes.size) {
            val end = minOf(offset + chunkSize, bytes.size)
            sink.write(bytes, offset, end - offset)
            // Flushing per chunk ties each progress report to bytes handed on, not bytes left in
            // the buffer.
            sink.flush()
            written += (end - offset)
            // For a 100 KiB body this reports 0.32, 0.64, 0.96, then 1.0.
            onProgress((written.toFloat() / total.toFloat()).coerceIn(0f, 1f))
            offset = end
        }
    }
}
