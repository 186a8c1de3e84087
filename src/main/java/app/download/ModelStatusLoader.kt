/*
 * Builds one status per catalog model. It finds the model's work records by their "model:" tag and
 * asks the file store whether the model is complete and how it fits. Only when the file is still
 * incomplete does it turn the chosen work's state into a download state. Running work reports
 * bytes from its progress data, or from the partial file's length when no progress was reported.
 */
package app.download

import androidx.work.WorkInfo

class ModelStatusLoader(private val manager: ModelLoader) {

    suspend fun load(
        works: List<WorkRecord>,
        managerProgress: Map<String, Float>,
    ): List<ModelStatus> {
        return AiUrl.catalogModels().map { model ->
            // Prefer a work that is still active over a finished one.
            val occurrence =
                works.filter { "model:" + model.id in it.tags }
                    .maxByOrNull { if (!it.state.isFinished) 1 else 0 }
            val isDownloaded = manager.fileStore.isComplete(model)
            val download =
                if (!isDownloaded && occurrence != null) downloadState(model, occurrence) else DownloadIdle
            ModelStatus(
                model = model,
                isDownloaded = isDownloaded,
                download = download,
                fit = manager.fileStore.fitLevel(model),
                managerFraction = managerProgress[model.id],
            )
        }
    }

    private fun downloadState(model: AiUrl, occurrence: WorkRecord): DownloadState {
        return when (occurrence.state) {
            WorkInfo.State.RUNNING -> {
                val partial = manager.fileStore.partFile(model)
                val downloaded =
                    if (partial.exists()) partial.length() else 0L
                val progress = occurrence.progress
                // Falls back to the size of the partial file when no progress was reported.
                val reported =
                    progress.getLong("done", downloaded)
                DownloadRunning(
                    bytes = reported,
                    totalBytes = model.sizeInBytes,
                    isVerifying = progress.getString("phase") == "verify",
                )
            }
            WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> DownloadQueued
            // A failure with no error string gets a generic message.
            WorkInfo.State.FAILED -> DownloadFailed(occurrence.output.getString("error") ?: "Download failed")
            else -> DownloadIdle
        }
    }
}
