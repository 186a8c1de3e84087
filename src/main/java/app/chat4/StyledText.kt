/*
 * Markdown text span carrying bold, italic and code flags, printed as Text(...).
 */
package app.chat4

data class StyledText(
    val text: String,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val code: Boolean = false,
) : MarkdownSpan() {
    override fun toString(): String = "Text(text=$text, bold=$bold, italic=$italic, code=$code)"
}
