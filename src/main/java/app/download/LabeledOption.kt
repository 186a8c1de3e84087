package app.download

/** A download whose work is enqueued or blocked, waiting to run. */
object LabeledOption : DownloadState
