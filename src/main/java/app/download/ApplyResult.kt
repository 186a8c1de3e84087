package app.download

/** What releaseDownload (DownloadModelJob) does with a stopped download's part file. */
internal enum class ApplyResult { DELETE_PART, RESUME_LATER }
