package app.download

import androidx.work.ListenableWorker
import androidx.work.workDataOf
import com.ixrovio.rai.llm.ModelDownloadWorker
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Downloads the worker's model while holding that model's lock; fails when no model is set.
internal suspend fun ModelDownloadWorker.downloadModel(): ListenableWorker.Result {
    val worker = this
    val source =
        model ?: return ListenableWorker.Result.failure(
            workDataOf("error" to "Unknown model"),
        )
    // Workers for the same model share one mutex, so a second worker for that model waits here
    // until the first finishes.
    val exclusiveDownload = ModelDownloadWorker.downloadStates.getOrPut(source.id) { Mutex() } as Mutex
    return exclusiveDownload.withLock {
        ModelDownloadWorker.activeDownloadKeys.add(source.id)
        try {
            worker.runDownload(
                source,
            )
        } finally {
            // Runs after success, failure or cancellation, so the model is always removed from
            // activeDownloadKeys.
            releaseDownload(
                worker = worker,
                model = source,
            )
        }
    }
}

// Marks the model as no longer downloading; if the worker was stopped, deletes the partial file
// when the app cancelled the work and keeps it otherwise so the download can resume.
private fun releaseDownload(
    worker: ModelDownloadWorker,
    model: ChatAction,
) {
    ModelDownloadWorker.activeDownloadKeys.remove(model.id)
    // A worker that was not stopped leaves its part file untouched.
    if (!worker.isStopped) {
        return
    }

    val partialFile = ModelFiles(worker.applicationContext).partFile(model)
    // Stop reason 1: cancelled by the app.
    (if (worker.stopReason == 1) ApplyResult.DELETE_PART else ApplyResult.RESUME_LATER).let { cleanup ->
        when (cleanup) {
            ApplyResult.DELETE_PART -> partialFile.delete()
            ApplyResult.RESUME_LATER -> {
                worker.stopReason
                partialFile.length()
            }
        }
    }
}
