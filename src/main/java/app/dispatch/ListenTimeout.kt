package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Ref
import voice.EmptyResult
import voice.VoiceRecognizer
import voice.VoiceResult

/**
 * The listening deadline of [VoiceRecognizer.startListening]: when it fires before any result, the
 * recognizer is released and the wait ends with no words ([heard] tells whether speech had begun;
 * either way nothing was recognised in time). [timeoutMs] is the span it was posted for.
 */
class ListenTimeout(
    val heard: Ref.BooleanRef,
    val timeoutMs: Long,
    val recognizer: VoiceRecognizer,
    val continuation: CancellableContinuation<VoiceResult>,
) : Runnable {
    override fun run() {
        VoiceRecognizer.finishWith(recognizer, continuation, EmptyResult)
    }
}
