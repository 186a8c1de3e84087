package app.chat4

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The bitmap of [dataUrl] decoded to about [maxSize] px: from the memory cache under [key], or decoded
 * off the main thread and then cached. A null key gives a finished result with no bitmap; a failed
 * decode is not cached, so a later call tries again. [onResult], when given, also receives the result.
 */
suspend fun loadBitmapCoroutine(key: String?, dataUrl: String?, maxSize: Int, onResult: ((ImageDecodeResult) -> Unit)?): ImageDecodeResult {
    val result = if (key == null) {
        ImageDecodeResult(null, true)
    } else {
        val bitmap = BitmapCacheHolder.memoryCache.get(key)
            ?: withContext(Dispatchers.IO) { decodeDataUrl(dataUrl, maxSize) }?.also { BitmapCacheHolder.memoryCache.put(key, it) }
        ImageDecodeResult(bitmap, true)
    }
    onResult?.invoke(result)
    return result
}

/** Decodes a base64 "data:image/..." URL, halving the size while the longer side stays at or above [maxSize]; null when it cannot. */
private fun decodeDataUrl(dataUrl: String?, maxSize: Int): Bitmap? {
    if (dataUrl == null || !dataUrl.startsWith("data:image/")) return null
    return runCatching {
        val bytes = Base64.decode(dataUrl.substringAfter("base64,"), Base64.DEFAULT)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) sample *= 2
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
    }.getOrNull()
}
