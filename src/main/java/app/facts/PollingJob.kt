package app.facts

/** Loads the memory doc once, passing 60 000 to loadMemory. */
class PollingJob(
    private val statusViewModel: StatusViewModel,
) {
    suspend operator fun invoke() {
        // The loaded document is discarded here. The call is made only for its side effects.
        statusViewModel.memory.loadMemory(60_000L)
    }
}
