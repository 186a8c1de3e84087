package app.chat4

import android.os.SystemClock
import kotlinx.coroutines.flow.update

/**
 * Buffers the chunks of a streaming reply for [viewModel] and hands them to the screen's
 * streamingMessage in batches: a chunk arriving at least [FLUSH_INTERVAL_MS] after the last
 * flush flushes the buffer; whatever is left is flushed by the caller (stop, cancellation,
 * onCleared) when textBuffer is not empty.
 */
internal class TranscriptBuffer(private val viewModel: ChatViewModel2) {
    val textBuffer = StringBuilder()
    private var lastFlush = 0L

    fun appendTextChunk(chunk: String) {
        textBuffer.append(chunk)
        if (SystemClock.uptimeMillis() - lastFlush >= FLUSH_INTERVAL_MS) flush()
    }

    /** Appends the buffered text to the streaming message and empties the buffer. */
    fun flush() {
        val text = textBuffer.toString()
        textBuffer.setLength(0)
        lastFlush = SystemClock.uptimeMillis()
        viewModel.uiState.update { it.copy(streamingMessage = (it.streamingMessage ?: "") + text) }
    }

    private companion object {
        const val FLUSH_INTERVAL_MS = 50L
    }
}
