/*
 * Loads one model at a time into the native engine and publishes Idle, Loading, Ready or Failed
 * through stateFlow. It also reports which models are complete on disk and how far running
 * downloads have got, both from the "model-download" work. loadModel cancels the generation job,
 * stops the engine and loads the file, and loadWithLock runs it under mutex. clearState takes that
 * same mutex, so it waits for a load in progress. deleteModel unloads the Ready model before
 * removing its files, then bumps loadCount. pickBestModel chooses by the fit that ModelFiles
 * reports.
 */
package app.download

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.chat2.ChatSettingsRepository
import com.ixrovio.rai.llm.NativeLlama
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex

class ModelLoader(private val context: Context, internal val settings: ChatSettingsRepository) {
    internal val llama = NativeLlama
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val fileStore by lazy { ModelFiles(context) }
    var job: Job? = null  // running generation, cancelled before the loaded model changes

    private val _state = MutableStateFlow<EngineState>(IdleState)
    val mutex = Mutex()
    /**
     * Only its changes matter: each increment makes installedModelsFlow repeat the disk check.
     */
    val loadCount = MutableStateFlow(0)
    val stateFlow = _state.asStateFlow()

    internal val workManager by lazy {
        WorkManager.getInstance(context)
    }

    internal val timeoutMs = 300_000L

    /**
     * The models whose file is complete on disk, checked again after each delete (loadCount) and each change of
     * the "model-download" work (a finished download).
     */
    val installedModelsFlow: StateFlow<List<ChatAction>> by lazy {
        // Both emitted values are ignored, and each emission just reruns isComplete for every
        // model. The initial list is computed at once, so readers get a value before any work info
        // arrives.
        combine(loadCount, workManager.getWorkInfosByTagFlow("model-download")) { _, _ -> ChatAction.all().filter { fileStore.isComplete(it) } }
            .stateIn(scope, SharingStarted.Eagerly, ChatAction.all().filter { fileStore.isComplete(it) })
    }

    /**
     * Progress (0..1) per model id of the running downloads, from the "done" and "total" data
     * ModelDownloadWorker publishes on its "model-download" work.
     */
    val downloadProgress: Flow<Map<String, Float>> by lazy {
        workManager.getWorkInfosByTagFlow("model-download").map { infos ->
            infos.filter { it.state == WorkInfo.State.RUNNING }.mapNotNull { info ->
                val id = info.tags.firstOrNull { it.startsWith("model:") }?.removePrefix("model:")
                val total = info.progress.getLong("total", -1L)
                val done = info.progress.getLong("done", 0L)
                // For example, done 250 and total 1000 give 0.25. A missing or zero total gives
                // 0f.
                id?.let { it to if (total > 0) done.toFloat() / total else 0f }
            }.toMap()
        }
    }

    suspend fun deleteModel(model: ChatAction) {
        // A loaded model is stopped and unloaded before its files are removed.
        if ((_state.value as? ReadyState)?.model == model) {
            job?.cancel()
            clearState("requested")
        }
        val files = fileStore
        // Both the complete file and any partial file are removed, and a missing file is simply
        // skipped.
        files.modelFile(model).delete()
        files.partFile(model).delete()
        workManager.pruneWork()
        loadCount.value++
        if (settings.selectedModelId.first() != model.id) return
        if (settings.isModelReady.first()) settings.setAutoSaveEnabled(false)
    }

    // Only one load runs at a time.
    suspend fun loadWithLock(model: ChatAction) {
        // Mutex is not reentrant, so nothing that runs under this lock may call clearState.
        mutex.lock()
        try {
            loadModel(model)
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadModel(model: ChatAction) {
        // The generation is cancelled even when the same model turns out to be loaded already.
        job?.cancel()
        // Both checks must hold, so a Ready state whose engine holds another path still reloads.
        if ((_state.value as? ReadyState)?.model == model &&
            llama.loadedModelPath == fileStore.modelFile(model).path) return
        _state.value = LoadingState(model)
        try {
            llama.stop()
            val memGb = fileStore.totalMemory() / 1_000_000_000.0
            // For example, 12,000,000,000 bytes gives 12.0 and therefore 8192, while 8 GB gives
            // 4096.
            val ctx = if (memGb >= 11) 8192 else 4096
            val n = fileStore.modelFile(model).path
            LoadModelContinuation(context, n, bigCoreCount(), ctx)()
            _state.value = ReadyState(model)
        } catch (e: Exception) {
            _state.value = FailedState(model, e.message ?: "Could not load the model")
            // CancellationException is an Exception too, so a cancelled load also ends in
            // FailedState before rethrowing.
            throw e
        }
    }

    suspend fun getSelectedModel(): ChatAction? {
        val id = settings.selectedModelId.first()
        // The result is null when the id is unknown or its file is incomplete.
        return ChatAction.find(id)?.takeIf { fileStore.isComplete(it) }
    }

    internal suspend fun clearState(reason: String) {
        mutex.lock()
        try {
            llama.stop()
            _state.value = IdleState
        } finally {
            mutex.unlock()
        }
    }

    suspend fun pickBestModel(): ChatAction? {
        // The selected model wins whenever it fits at all. Otherwise the last complete GOOD model
        // in ChatAction.all() order is used, then the last TIGHT one, then null.
        getSelectedModel()?.takeIf { fileStore.fitLevel(it) != FitLevel.TOO_BIG }?.let { return it }
        val complete = ChatAction.all().filter { fileStore.isComplete(it) }
        return complete.lastOrNull { fileStore.fitLevel(it) == FitLevel.GOOD }
            ?: complete.lastOrNull { fileStore.fitLevel(it) == FitLevel.TIGHT }
    }

    suspend fun fetchModel(model: ChatAction) {
        // Only settings are written here; nothing is loaded or downloaded.
        settings.setSelectedModelId(model.id)
        settings.setAutoSaveEnabled(true)
    }

    private companion object {
        // Inference threads: the cores whose max frequency is above the slowest core's.
        // When no frequency is readable, or all or none of the cores count, all but two
        // cores are used. The result is kept within 2..6.
        fun bigCoreCount(): Int {
            val all = Runtime.getRuntime().availableProcessors()
            val freqs = (0 until all).mapNotNull { i ->
                runCatching {
                    File("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq")
                        .readText().trim().toLong()
                }.getOrNull()
            }
            val floor = freqs.minOrNull()
            // Cores whose file is unreadable are left out of both the floor and the count. For
            // example, with 8 cores, four at 1800000 and four at 2400000 give 4. Eight equal cores
            // count 0, which becomes 6.
            val big = (if (floor == null) all else freqs.count { it > floor })
                .let { if (it == 0 || it == all) all - 2 else it }
                .coerceIn(2, 6)
            return big
        }
    }
}
