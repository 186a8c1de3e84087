package app.util

import android.util.Base64
import app.chat4.UploadFile

/**
 * The bytes of a "data:<mime>;base64,<data>" URL as a file called [name]; a missing or
 * undecodable URL gives an empty file.
 */
internal fun decodeDataUriImage(dataUrl: String?, name: String): UploadFile {
    val url = dataUrl ?: ""
    val mime = url.substringAfter("data:", "").substringBefore(';', "").ifEmpty { null }
    val bytes = runCatching { Base64.decode(url.substringAfter(",", ""), Base64.DEFAULT) }.getOrNull() ?: ByteArray(0)
    return UploadFile(bytes, mime ?: "image/png", name)
}

/** [text] as a UTF-8 plain-text file called [name]. */
internal fun textFileContent(text: String, name: String): UploadFile =
    UploadFile(text.toByteArray(Charsets.UTF_8), "text/plain", name)
