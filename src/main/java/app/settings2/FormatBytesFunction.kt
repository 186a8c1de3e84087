package app.settings2

import java.util.Arrays
import java.util.Locale

/** Formats a byte count as KB or MB only, never GB or larger. */
internal object FormatBytesFunction : (Long) -> String {
    override operator fun invoke( bytes: Long): String {
        return if (bytes < 1024L * 1024) {
            // 1536 gives "2 KB"; 1,572,864 gives "1.5 MB". Locale.US keeps the dot separator.
            val kb = Math.round(bytes / 1024.0)
            "$kb KB"
        } else {
            String.format(Locale.US, "%.1f MB", *Arrays.copyOf(arrayOf<Any?>(bytes / (1024.0 * 1024.0)), 1))
        }
    }
}
