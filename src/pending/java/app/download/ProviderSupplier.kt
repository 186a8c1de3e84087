/*
 * Builds on demand either the WorkManager instance or a shared state flow of per-model download
 * entries, chosen by assetHandle and returned untyped.
 */
package app.download

import androidx.work.WorkManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class ProviderSupplier(
    private val holder: ModelDownloadRepository,
    private val assetHandle: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return when (assetHandle) {
            0 -> WorkManager.getInstance(holder.context)
            else -> {
                // One flow of entries per model, combined from the "model-download"
                // work infos and the other state flows.
                val workInfos = holder.workManager.getWorkInfosByTagFlow("model-download")
                // stateIn with Eagerly starts collecting in holder.scope at once, so the combined
                // list stays current even with no subscribers. Until all four sources have
                // emitted, the value is one Idle entry per ModelSpec, with its file and downloaded
                // flag read from storage.
                combine(
                    workInfos,
                    holder.preferences.changes,
                    holder.downloadProgress,
                    ModelStatesContinuation(holder),
                ).stateIn(
                    holder.scope,
                    SharingStarted.Eagerly,
                    ModelSpec.all().map { model ->
                        ModelEntry(
                            model,
                            holder.storage().fileFor(model),
                            Idle,
                            holder.storage().isDownloaded(model),
                            null,
                        )
                    },
                )
            }
        }
    }
}
