/*
 * Download state holding a single message string, with data-class value equality.
 */
package app.download

data class Failed(val message: String) : DownloadState
