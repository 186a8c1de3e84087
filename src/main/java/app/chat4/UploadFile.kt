/*
 * Holds an upload's raw bytes, its optional MIME type and its file name.
 */
package app.chat4

internal class UploadFile(
    val data: ByteArray,
    val mimeType: String?,
    val fileName: String,
)
