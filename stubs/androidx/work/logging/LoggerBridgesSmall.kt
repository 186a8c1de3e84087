// Bridges minified names to the library: androidx.work.logging.x_2 is androidx.work.Logger (d = tagWithPrefix).
package androidx.work.logging

import androidx.work.Logger

object x_2 {
    @JvmStatic
    fun d(tag: String): String = Logger.tagWithPrefix(tag)
}
