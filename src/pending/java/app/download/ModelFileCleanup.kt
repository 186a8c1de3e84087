package app.download

import com.ixrovio.rai.llm.ModelDownloadWorker

import kotlinx.coroutines.sync.Mutex

/** Deletes the model's file unless a download of it is active, then bumps the load counter. */
class ModelFileCleanup(private val model: ChatAction, private val engine: ModelLoader) {
    suspend fun run() {
        val store = engine.fileStore
        // The mutex is shared per model, so a download holding it makes tryLock fail and keeps the
        // file.
        val lock = ModelDownloadWorker.activeDownloads.getOrPut(model) { Mutex() }
        // Skip the delete while a download owns the lock.
        if (model !in ModelDownloadWorker.activeDownloadKeys && lock.tryLock()) {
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
