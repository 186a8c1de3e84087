package app.chat4

/** Collects the voice player's flow for as long as the coroutine runs. */
internal class MessageCollectTask(
    private val owner: RealtimeVoiceViewModel,
) {
    suspend fun run() {
        // With no player, returns at once.
        val roomReady = owner.voicePlayer?.roomReady ?: return
        // Suspends until the flow completes or the coroutine is cancelled.
        roomReady.flow.collect { owner.consumePlayedText(it) }
    }
}
