/*
 * Serializes a response's timing, TLS flag and headers to a line-based text form and reads them
 * back. One constructor captures the values from a live Response. writeTo emits four decimal lines
 * (sent time, received time, TLS as 1 or 0, header count), then one "name: value" line per header.
 * The BufferedSource constructor parses exactly that layout in the same order.
 */
package app.http

import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

/** Cached response metadata: request/response times, whether TLS was used, and the response headers. */
internal class CacheEntry {
    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val isTls: Boolean
    val responseHeaders: Headers

    /**
     * Both header lookups run once, on first access, without locking. Each yields null when its
     * header is missing or cannot be parsed.
     */
    val contentType: MediaType? by lazy(LazyThreadSafetyMode.NONE) { responseHeaders["Content-Type"]?.toMediaTypeOrNull() }
    val contentLength: Long? by lazy(LazyThreadSafetyMode.NONE) { responseHeaders["Content-Length"]?.toLongOrNull() }

    constructor(source: BufferedSource) {
        sentRequestMillis = source.readUtf8LineStrict().toLong()
        receivedResponseMillis = source.readUtf8LineStrict().toLong()
        isTls = source.readUtf8LineStrict().toInt() > 0
        val rn = source.readUtf8LineStrict().toInt()
        val rb = Headers.Builder()
        for (i in 0 until rn) {
            val line = source.readUtf8LineStrict()
            // The line is split at the first colon only. A header written as X-A: b:c reads back
            // with name X-A and everything after that first colon as its value.
            val index = line.indexOf(':')
            // A line without a colon fails the whole read with IllegalArgumentException. A missing
            // line or a non-numeric field fails earlier, in readUtf8LineStrict, toLong or toInt.
            require(index != -1) { "Unexpected header: $line" }
            rb.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1))
        }
        responseHeaders = rb.build()
    }

    constructor(response: Response) {
        sentRequestMillis = response.sentRequestAtMillis
        receivedResponseMillis = response.receivedResponseAtMillis
        isTls = response.handshake != null
        responseHeaders = response.headers
    }

    fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestMillis).writeByte('\n'.code)
        sink.writeDecimalLong(receivedResponseMillis).writeByte('\n'.code)
        sink.writeDecimalLong(if (isTls) 1L else 0L).writeByte('\n'.code)
        sink.writeDecimalLong(responseHeaders.size.toLong()).writeByte('\n'.code)
        for (i in 0 until responseHeaders.size) {
            sink.writeUtf8(responseHeaders.name(i)).writeUtf8(": ").writeUtf8(responseHeaders.value(i)).writeByte('\n'.code)
        }
    }
}
