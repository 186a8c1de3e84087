package app.download

/** Stores the measured generation speed of the model; failures are ignored. */
class ModelFitUpdater(
    private val engine: ModelLoader,
    private val model: ChatAction,
    private val runStats: RunStats,
) {
    suspend fun run() {
        // A failed settings write is swallowed and never reaches the caller.
        runCatching {
            engine.settings.setModelTokensPerSecond(model.id, runStats.tokensPerSecond())
        }
    }
}
