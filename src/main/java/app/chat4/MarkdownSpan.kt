package app.chat4

/**
 * An inline piece of a parsed Markdown line: StyledText or ChatLink (MarkdownParser.parseInline).
 */
abstract class MarkdownSpan
