package app.text

/** The string concatenation outline: the prefix followed by the value's text. */
object HashUtils {
    @JvmStatic
    fun join(prefix: String, value: Any?): String = prefix + value
}
