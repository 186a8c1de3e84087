package app.download

/** Where a model's download stands: running (RunningProgress), waiting (LabeledOption) or failed (Failed). */
interface DownloadState
