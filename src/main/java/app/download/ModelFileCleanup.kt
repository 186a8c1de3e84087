package app.download

import com.ixrovio.rai.llm.ModelDownloadWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/** Deletes the model's file unless a download of it is active, then bumps the load counter. */
class ModelFileCleanup(private val model: ChatAction, private val engine: ModelLoader) : suspend (CoroutineScope) -> Unit {
    // Launched as a coroutine body (LlmViewModel.startDownload hands it to launch).
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val store = engine.fileStore
        // The mutex is shared per model, so a download holding it makes tryLock fail and keeps the
        // file.
        val lock = ModelDownloadWorker.downloadStates.getOrPut(model.id) { Mutex() } as Mutex
        // Skip the delete while a download owns the lock.
        if (model.id !in ModelDownloadWorker.activeDownloadKeys && lock.tryLock()) {
            try {
                store.partFile(model).delete()
            } finally {
                lock.unlock()
            }
        }
        // This runs even when the delete was skipped.
        engine.loadCount.value = engine.loadCount.value + 1
    }
}
