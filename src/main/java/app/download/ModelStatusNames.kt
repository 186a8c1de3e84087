package app.download

import androidx.work.Data
import androidx.work.WorkInfo

// The names the first commit's ModelStatusLoader reads, for the catalogue's own types: a download work is WorkManager's
// WorkInfo, a catalogue model ChatAction (its id is the name the works' "model:" tags carry), and the download states
// are RunningProgress, LabeledOption and Failed.
typealias WorkRecord = WorkInfo
typealias AiUrl = ChatAction
typealias DownloadQueued = LabeledOption
typealias DownloadFailed = Failed

val WorkInfo.output: Data get() = outputData

val ChatAction.sizeInBytes: Long get() = sizeBytes

fun ChatAction.Companion.catalogModels(): List<ChatAction> = all()

fun DownloadRunning(bytes: Long, totalBytes: Long, isVerifying: Boolean): DownloadState =
    RunningProgress(bytes, totalBytes, isVerifying)
