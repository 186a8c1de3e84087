/*
 * Markdown span for a link with its label, URL, citation flag and styling.
 */
package app.chat4

data class ChatLink(
    val label: String,
    val url: String,
    val citation: Boolean,
    val bold: Boolean,
    val italic: Boolean
) : MarkdownSpan()
