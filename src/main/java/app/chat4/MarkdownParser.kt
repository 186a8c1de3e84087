/*
 * Turns chat markdown text into a list of ChatBlock values (paragraphs, headings, lists, tables,
 * quotes, rules and code snippets), with inline styling parsed into MarkdownSpan lists.
 * parseMarkdown first rewrites LaTeX math to Unicode outside code spans. It then walks the text
 * line by line, keeping at most one open paragraph or list that is flushed into a block when
 * another block kind starts or the input ends. All block text goes through parseInline, which
 * repeatedly takes the leftmost inline match and recurses into bold and italic bodies, carrying
 * the active style as flags. splitTableRow serves both table detection and row parsing.
 */
package app.chat4

import java.net.URI

internal object MarkdownParser {
    /**
     * Group 1 is the fence's indentation and group 2 its info string, which is empty on a bare
     * fence line.
     */
    private val codeFenceRegex = Regex("^(\\s*)```\\s*([\\w+#-]*)\\s*$")
    private val headingRegex = Regex("^\\s{0,3}(#{1,6})\\s+(.+?)\\s*#*\\s*$")
    /**
     * The backreference forces one repeated character, so "- - -" and "***" match but "- * -" does
     * not.
     */
    private val horizontalRuleRegex = Regex("^\\s*([-*_])(\\s*\\1){2,}\\s*$")
    private val bulletRegex = Regex("^\\s*[-*+]\\s+(.*)$")
    private val orderedRegex = Regex("^\\s*(\\d{1,3})[.)]\\s+(.*)$")
    private val blockquoteRegex = Regex("^\\s*>\\s?(.*)$")
    /**
     * Matches lines indented by two or more whitespace characters or a tab; used only to continue
     * the current list item.
     */
    private val indentedRegex = Regex("^(\\s{2,}|\\t)(\\S.*)$")
    private val tableSeparatorRegex = Regex("^\\s*\\|?\\s*:?-+:?\\s*(\\|\\s*:?-+:?\\s*)*\\|?\\s*$")

    private val inlineCodeRegex = Regex("`([^`\\n]+)`")
    private val linkRegex = Regex("\\[((?:\\[[^\\]\\n]*]|[^\\]\\n])+)]\\((https?://[^\\s)]+)\\)")
    private val boldRegex = Regex("\\*\\*([^*\\n]+)\\*\\*")
    /**
     * The lookarounds keep a star inside a word, or part of a "**" pair, from being read as
     * italic.
     */
    private val italicStarRegex = Regex("(?<![*\\w])\\*([^*\\n]+)\\*(?![*\\w])")
    private val italicUnderscoreRegex = Regex("(?<=^|[\\s(])_([^_\\n]+?)_(?=[\\s.,;:!?)]|$)")
    private val autoLinkRegex = Regex("(?<![\\w\"'>=/])(https?://[^\\s<]+?)([.,;:!?)]*)(?=\\s|$)")
    private val domainRegex = Regex("^(www\\.)?[\\w-]+(\\.[\\w-]+)+$")
    /**
     * Accepts citation labels such as "3" or "[12]".
     */
    private val citationRegex = Regex("^\\[?\\d{1,3}]?$")

    // LaTeXの数式パターン
    private val inlineMathRegex = Regex("\\\\\\((.+?)\\\\\\)")
    /**
     * DOT_MATCHES_ALL lets block math span several lines.
     */
    private val blockMathRegex = Regex("\\\\\\[(.+?)\\\\\\]", RegexOption.DOT_MATCHES_ALL)
    // Fenced and inline code spans are kept verbatim by the math conversion.
    private val codeSpanRegex = Regex("```[\\s\\S]*?(?:```|\\z)|`[^`\\n]+`")

    /**
     * Code spans form group 1 and come first in the alternation, so a span beginning at the scan
     * position is consumed whole and returned unchanged; only math outside code reaches group 2.
     * The combined regex takes the math regex's options so block math keeps DOT_MATCHES_ALL, and
     * an unclosed fence protects everything up to the end of the text.
     */
    private fun convertMathOutsideCode(text: String, mathRegex: Regex): String {
        val combined = Regex("(${codeSpanRegex.pattern})|${mathRegex.pattern}", mathRegex.options)
        return text.replace(combined) {
            if (it.groups[1] != null) it.value else MathConverter.convertLatexToUnicode(it.groupValues[2])
        }
    }

    fun parseMarkdown(text: String): List<ChatBlock> {
        val blocks = mutableListOf<ChatBlock>()

        // LaTeXの数式を置換
        val preprocessed = convertMathOutsideCode(convertMathOutsideCode(text, inlineMathRegex), blockMathRegex)

        // CRLF is normalized before splitting, so no line keeps a trailing carriage return.
        val lines = preprocessed.replace("\r\n", "\n").split('\n')
        // Null means no paragraph is open; each branch that opens a paragraph or list closes the
        // other kind, so at most one is open at a time.
        var paragraphLines: MutableList<String>? = null
        // (ordered, start, items)
        var listState: Triple<Boolean, Int, MutableList<String>>? = null

        var index = 0
        while (index < lines.size) {
            val line = lines[index]
            val fence = codeFenceRegex.find(line)
            if (fence != null) {
                flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                flushList(listState, blocks).also { listState = null }
                // The fence's indentation is removed from each code line, but never more than that
                // line's own leading whitespace.
                val indentSize = fence.groupValues[1].length
                val language = fence.groupValues[2].lowercase()
                val code = buildString {
                    index++
                    var depth = 1
                    while (index < lines.size) {
                        val currentFence = codeFenceRegex.find(lines[index])
                        if (currentFence != null) {
                            val infoString = currentFence.groupValues[2]
                            if (infoString.isNotEmpty()) {
                                depth++
                            } else {
                                depth--
                                if (depth == 0) break
                            }
                        }
                        append(
                            lines[index].drop(
                                indentSize.coerceAtMost(lines[index].length - lines[index].trimStart().length)
                            )
                        )
                        append('\n')
                        index++
                    }
                }.trimEnd('\n')
                // A code block that is blank is dropped entirely.
                if (code.isNotBlank()) {
                    if (language == "markdown" || language == "md") {
                        // Markdown fences are parsed recursively and their blocks are added in
                        // place.
                        blocks.addAll(parseMarkdown(code))
                    } else {
                        blocks += CodeSnippet(language, code)
                    }
                }
                // Steps past the closing fence, or past the end when none was found.
                index++
                continue
            }
            if (line.isBlank()) {
                flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                // A blank line keeps the list open only if the next non-blank line is an indented
                // continuation or an item of the same kind and is not a rule. After a bullet list,
                // "- next" continues the list, while "1. next" closes it.
                if (listState != null) {
                    val isOrdered = listState?.first ?: false
                    val nextContentLine = ((index + 1) until lines.size).firstOrNull { lines[it].isNotBlank() }
                        ?.let { lines[it] }
                    val keepList = nextContentLine != null && !horizontalRuleRegex.containsMatchIn(nextContentLine) && (indentedRegex.containsMatchIn(nextContentLine) || if (isOrdered) orderedRegex.containsMatchIn(
                            nextContentLine
                        ) else bulletRegex.containsMatchIn(nextContentLine))
                    if (!keepList) flushList(listState, blocks).also { listState = null }
                }
                index++
                continue
            }

            val heading = headingRegex.find(line)
            if (heading != null) {
                flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                flushList(listState, blocks).also { listState = null }
                // The heading level is the count of leading '#' characters, from 1 to 6.
                blocks += HeadingBlock(
                    heading.groupValues[1].length,
                    ArrayList(parseInline(heading.groupValues[2]))
                )
                index++
                continue
            }

            // A table needs a pipe-containing line followed by a separator row with the same
            // number of cells, and at least two cells.
            if (
                index + 1 < lines.size &&
                line.isNotBlank() &&
                line.contains('|') &&
                !codeFenceRegex.containsMatchIn(line) &&
                tableSeparatorRegex.containsMatchIn(lines[index + 1]) &&
                splitTableRow(lines[index + 1]).size == splitTableRow(line).size &&
                splitTableRow(line).size > 1
            ) {
                flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                flushList(listState, blocks).also { listState = null }
                // ":-:" centers and "-:" right-aligns; ":--" and plain dashes both give null.
                val alignments = splitTableRow(lines[index + 1]).map { cell ->
                    when {
                        cell.startsWith(":") && cell.endsWith(":") -> TableAlignment.Center
                        cell.endsWith(":") -> TableAlignment.Right
                        else -> null
                    }
                }
                val headers = splitTableRow(line).map { parseInline(it) }
                val rows = mutableListOf<List<List<MarkdownSpan>>>()
                // Skips the header and separator lines.
                index += 2
                // Body rows continue until a blank line, a line without a pipe, or a fence line.
                while (index < lines.size && lines[index].isNotBlank() && lines[index].contains('|') && !codeFenceRegex.containsMatchIn(
                        lines[index]
                    )
                ) {
                    // Each row is truncated or padded with empty cells to the header's cell count.
                    val row = splitTableRow(lines[index]).take(headers.size).map { parseInline(it) }
                    rows += row + List(headers.size - row.size) { emptyList() }
                    index++
                }
                blocks += Table(
                    ArrayList(headers),
                    ArrayList(rows),
                    ArrayList(List(headers.size - alignments.size) { null } + alignments)
                )
                index--
                index++
                continue
            }

            when {
                // Rules are tested before bullets, so "- - -" becomes a rule rather than a list
                // item.
                horizontalRuleRegex.containsMatchIn(line) -> {
                    flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                    flushList(listState, blocks).also { listState = null }
                    blocks += HorizontalRule.instance
                }

                bulletRegex.containsMatchIn(line) -> {
                    flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                    // A new bullet list starts when no list is open or the open list is ordered.
                    if (listState == null || listState?.first != false) {
                        flushList(listState, blocks).also { listState = null }
                        listState = Triple(false, 1, mutableListOf<String>())
                    }
                    listState!!.third += bulletRegex.find(line)!!.groupValues[1].trimEnd()
                }

                orderedRegex.containsMatchIn(line) -> {
                    flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                    val match = orderedRegex.find(line)!!
                    if (listState == null || listState?.first != true) {
                        flushList(listState, blocks).also { listState = null }
                        // The list's start number comes from its first item, so "3. a" followed by
                        // "7. b" gives a list starting at 3; later numbers are dropped.
                        listState = Triple(true, match.groupValues[1].toInt(), mutableListOf<String>())
                    }
                    listState!!.third += match.groupValues[2].trimEnd()
                }

                // Bullets and numbered items are tested first, so an indented "  - x" becomes a
                // new item; other indented lines join the last item after a newline. The list is
                // created together with its first item, so last() always has an element.
                listState != null && indentedRegex.containsMatchIn(line) -> {
                    val currentList = listState!!
                    currentList.third[currentList.third.lastIndex] =
                        currentList.third.last() + "\n" + indentedRegex.find(line)!!.groupValues[2].trimEnd()
                }

                blockquoteRegex.containsMatchIn(line) -> {
                    flushParagraph(paragraphLines, blocks).also { paragraphLines = null }
                    flushList(listState, blocks).also { listState = null }
                    // Each quote line becomes its own Quote block; consecutive quote lines are not
                    // merged.
                    blocks += Quote(ArrayList(parseInline(blockquoteRegex.find(line)!!.groupValues[1])))
                }

                else -> {
                    // Any other line closes the list and joins the open paragraph; the lines are
                    // joined with newlines when it is flushed.
                    flushList(listState, blocks).also { listState = null }
                    (paragraphLines ?: mutableListOf<String>().also { paragraphLines = it }) += line.trimEnd()
                }
            }
            index++
        }
        flushParagraph(paragraphLines, blocks)
        flushList(listState, blocks)
        return blocks
    }

    private fun flushList(listState: Triple<Boolean, Int, MutableList<String>>?, blocks: MutableList<ChatBlock>) {
        val state = listState ?: return
        blocks += ListBlock(state.first, state.second, ArrayList(state.third.map { parseInline(it) }))
    }

    private fun flushParagraph(lines: List<String>?, blocks: MutableList<ChatBlock>) {
        if (lines == null) return
        blocks += Paragraph(ArrayList(parseInline(lines.joinToString("\n"))))
    }

    /**
     * The bold and italic flags describe the enclosing context; they style plain text and links,
     * and the matching pattern is not searched again, so "**" inside bold text stays literal.
     */
    fun parseInline(text: String, bold: Boolean = false, italic: Boolean = false): List<MarkdownSpan> {
        val spans = mutableListOf<MarkdownSpan>()
        var cursor = 0
        // Adjacent plain text with the same style is merged into one StyledText; code spans are
        // never merged into.
        fun append(textValue: String) {
            if (textValue.isEmpty()) return
            val previous = spans.lastOrNull()
            if (previous is StyledText && !previous.code && previous.bold == bold && previous.italic == italic) {
                spans[spans.lastIndex] = previous.copy(text = previous.text + textValue)
            } else {
                spans += StyledText(textValue, bold = bold, italic = italic)
            }
        }

        while (cursor < text.length) {
            // 各パターンのマッチを試行
            val codeMatch = inlineCodeRegex.find(text, cursor)?.let { Pair(0, it) }
            val linkMatch = linkRegex.find(text, cursor)?.let { Pair(1, it) }
            val boldMatch = if (!bold) boldRegex.find(text, cursor)?.let { Pair(2, it) } else null
            val italicStarMatch =
                if (!italic) italicStarRegex.find(text, cursor)?.let { Pair(3, it) } else null
            val italicUnderscoreMatch =
                if (!italic) italicUnderscoreRegex.find(text, cursor)?.let { Pair(4, it) } else null
            val autoLinkMatch = autoLinkRegex.find(text, cursor)?.let { Pair(5, it) }

            // 最も左にあるマッチを選択
            val nextStyled = listOfNotNull(
                codeMatch,
                linkMatch,
                boldMatch,
                italicStarMatch,
                italicUnderscoreMatch,
                autoLinkMatch
            ).minByOrNull { it.second.range.first } ?: break

            val type = nextStyled.first
            val hit = nextStyled.second
            var matchStart = hit.range.first
            var matchEnd = hit.range.last + 1

            when (type) {
                0 -> {
                    append(text.substring(cursor, matchStart))
                    // Code spans carry no bold or italic, whatever the context.
                    spans += StyledText(hit.groupValues[1], code = true)
                }

                1 -> {
                    val label = hit.groupValues[1]
                    val url = hit.groupValues[2]
                    val domain = runCatching { URI(url).host?.removePrefix("www.") }.getOrNull()
                    val domainLabel = domainRegex.containsMatchIn(label) || citationRegex.containsMatchIn(label) || label == domain
                    if (domainLabel && matchStart > 0 && text[matchStart - 1] == '(' && matchEnd < text.length && text[matchEnd] == ')') {
                        matchStart--
                        matchEnd++
                    }
                    append(text.substring(cursor, matchStart))
                    val visibleLabel =
                        if (domainLabel) if (citationRegex.containsMatchIn(label)) label.trim('[', ']') else label.removePrefix(
                            "www."
                        ) else label
                    spans += ChatLink(visibleLabel, url, domainLabel, bold, italic)
                }

                2 -> {
                    append(text.substring(cursor, matchStart))
                    spans += parseInline(hit.groupValues[1], bold = true, italic = italic)
                }

                3, 4 -> {
                    append(text.substring(cursor, matchStart))
                    spans += parseInline(hit.groupValues[1], bold = bold, italic = true)
                }

                else -> {
                    append(text.substring(cursor, matchStart))
                    val rawUrl = hit.groupValues[1]
                    val parsed = runCatching { URI(rawUrl) }.getOrNull()
                    val display = parsed?.host?.let { host ->
                        val path = parsed.path.orEmpty().trimEnd('/')
                        val shortPath = if (path.length > 28) path.take(27) + "…" else path
                        host.removePrefix("www.") + shortPath
                    } ?: rawUrl
                    val punctuationCount = hit.groupValues[2].length
                    spans += ChatLink(display, rawUrl, false, bold, italic)
                    // Pulling matchEnd back leaves the trailing punctuation to be appended as
                    // plain text in the next iteration.
                    matchEnd -= punctuationCount
                }
            }
            // Each match consumes at least one character, so the loop always advances.
            cursor = matchEnd
        }
        append(text.substring(cursor))
        return spans
    }

    /**
     * Strips one outer pipe on each side, splits on pipes not preceded by a backslash, then
     * unescapes; "| a | b\|c |" gives "a" and "b|c". A line without pipes yields one cell.
     */
    fun splitTableRow(line: String): List<String> {
        var trimmed = line.trim()
        if (trimmed.startsWith("|")) trimmed = trimmed.substring(1)
        if (trimmed.endsWith("|") && !trimmed.endsWith("\\|")) trimmed = trimmed.dropLast(1)
        return trimmed
            .split(Regex("(?<!\\\\)\\|"))
            .map { it.replace("\\|", "|").trim() }
    }
}
