package app.chat4

/**
 * A block of parsed Markdown: Paragraph, HeadingBlock, ListBlock, Quote, Table, CodeSnippet or
 * HorizontalRule (MarkdownParser.parseMarkdown).
 */
abstract class ChatBlock
