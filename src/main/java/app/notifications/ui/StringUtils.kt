package app.notifications.ui

/** String outlines of the template import: trimming and cutting to a length. */
object StringUtils {
    @JvmStatic
    fun trimmed(text: String): String = text.trim()

    /** The first [max] characters of [text]; shorter text is returned whole. */
    @JvmStatic
    fun limit(max: Int, text: String): String = text.take(max)
}
