package app.download

// Download and fit status of one model.
data class ModelStatus(
    val model: ChatAction,
    val downloaded: Boolean,
    val download: DownloadState,
    val fit: FitLevel,
    val tokensPerSecond: Float?,
)
