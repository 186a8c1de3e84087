/*
 * Loads a bitmap into Compose state, using the memory cache first. The second field of
 * ImageDecodeResult is false only while decoding runs.
 */
package app.chat4

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadBitmapCoroutine(private val cacheKey: String?, private val url: String?, private val size: Int) {
    suspend fun run(state: MutableState<ImageDecodeResult>) {
        // Without a key nothing can be cached or looked up, so it finishes with no bitmap.
        if (cacheKey == null) { state.value = ImageDecodeResult(null, true); return }
        BitmapCacheHolder.memoryCache.get(cacheKey)?.let { state.value = ImageDecodeResult(it, true); return }
        state.value = ImageDecodeResult(null, false)
        // Decoding runs on the IO dispatcher.
        val bitmap = withContext(Dispatchers.IO, DataUriBitmapDecoder(size, url, null) as suspend CoroutineScope.() -> Bitmap?)
        // A failed decode is not cached, so the next run tries again.
        if (bitmap != null) BitmapCacheHolder.memoryCache.put(cacheKey, bitmap)
        state.value = ImageDecodeResult(bitmap, true)
    }
}
