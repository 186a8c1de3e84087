package app.download

/** No download of the model is running or waiting (also the state of a complete model). */
object DownloadIdle : DownloadState
