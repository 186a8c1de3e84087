package app.download

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

import kotlin.jvm.internal.Ref

// Generates a response to the history with the given model and streams the
// visible text, with think blocks filtered out.
class GenerateResponseJob(
    private val engine: ModelLoader,
    private val model: ChatAction,
    private val onProgress: ((String?) -> Unit),
    private val thinkEnabled: Boolean,
    private val maxTokens: Int?,
    private val history: List<Pair<String, String>>,
) {
    fun run(): Flow<String> = flow {
        // The mutex serializes generations, so loading and job replacement never interleave across
        // calls.
        engine.mutex.withLock {
            // Cancel the job started after the previous response.
            engine.job?.cancel()
            // Announce loading unless this model is already ready.
            if (engine.stateFlow.value !is ReadyState || (engine.stateFlow.value as ReadyState).model != model) {
                onProgress("Loading ${model.displayName}…")
            }
            var stats: RunStats? = null
            try {
                engine.loadModel(model)
                // Thinking params apply only if requested and supported; without them, plain
                // params are used.
                var settings = if (thinkEnabled && model.canThink) model.thinkingParams ?: model.params else model.params
                if (maxTokens != null) settings = SamplingParams.copy(settings, maxTokens, 191)
                val filter = ThinkTagFilter()
                onProgress(if (settings.thinking) "Thinking…" else "Reading…")

                // For thinking models the number of thinking tokens is limited
                // so they don't spiral indefinitely.
                val thinkFilter = ThinkTagFilter()
                // Starts at 0; ThinkingLimitFilter sets it to -1 after injecting.
                val thinkState = Ref.IntRef()
                val startTime = System.currentTimeMillis()
                val llama = engine.llama
                // filter tracks the emitted text and thinkFilter the tokens seen by the limit;
                // either one being inside a think block counts.
                val inThink = { filter.inThink || thinkFilter.inThink }
                val onStats = { runStats: RunStats -> stats = runStats }
                val thinkingLimit: ((String) -> String?)? = if (settings.thinking) {
                    ThinkingLimitFilter(thinkFilter, thinkState, startTime, model)
                } else null

                llama.generate(
                    history,
                    settings,
                    inThink,
                    onStats,
                    thinkingLimit,
                ).collect { tok ->
                    onProgress(null)
                    val out = filter.filter(tok)
                    if (out.isNotEmpty()) emit(out)
                }

                // Emit text still held back by the filter; an unclosed think block is dropped.
                val rest = if (filter.inThink) "" else filter.buf.toString().also { filter.buf.clear() }
                if (rest.isNotEmpty()) emit(rest)
            } finally {
                onProgress(null)
                // A local copy lets the captured var be null-checked and smart-cast.
                val runStats = stats
                // Only runs of at least 16 generated tokens update the stored speed.
                if (runStats != null && runStats.generatedTokens >= 16) {
                    engine.scope.launch { ModelFitUpdater(engine, model, runStats).run() }
                }
                // Cancelling first keeps at most one post-generation task running.
                if (engine.llama.loadedModelPath != null) {
                    engine.job?.cancel()
                    engine.job = engine.scope.launch { IdleTimeoutWatcher(engine).watch() }
                }
            }
        }
    }
}
