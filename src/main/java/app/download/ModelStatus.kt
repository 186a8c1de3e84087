package app.download

// Download and fit status of one model.
data class ModelStatus(
    val model: ChatAction,
    val isDownloaded: Boolean,
    val download: DownloadState,
    val fit: FitLevel,
    val managerFraction: Float?,
) {
    // The names the on-device model screen (feature.usage.ModelScreenKt) reads; ModelStatusLoader builds it under
    // the constructor's names (isDownloaded, managerFraction: the measured tokens per second).
    val downloadState: DownloadState get() = download
    val score: Float? get() = managerFraction
}
