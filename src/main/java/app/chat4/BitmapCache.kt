/*
 * LRU bitmap cache keyed by string, where maxSize is counted in kilobytes as measured by sizeOf.
 */
package app.chat4

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount / 1024 // Size in KB
    }
}
