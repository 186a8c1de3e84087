package app.download

// Download and fit status of one model.
data class ModelStatus(
    val model: ChatAction,
    val downloaded: Boolean,
    val download: DownloadState,
    val fit: FitLevel,
    val tokensPerSecond: Float?,
) {
    // The names the on-device model screen (feature.usage.ModelScreenKt) reads.
    val isDownloaded: Boolean get() = downloaded
    val downloadState: DownloadState get() = download
    val score: Float? get() = tokensPerSecond
}
