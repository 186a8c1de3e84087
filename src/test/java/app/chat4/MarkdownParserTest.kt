/*
 * Feeds one Markdown string to MarkdownParser.parseMarkdown and checks the result. The string
 * holds a heading, a paragraph with bold, a link and inline math, a list, a fenced code block, a
 * table and a rule. The test checks the order of the block types, then the spans, code and column
 * alignment of chosen blocks. A last assertion calls MathConverter.convertLatexToUnicode directly
 * on nested fractions, roots and superscripts.
 */
package app.chat4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MarkdownParserTest {
    @Test
    fun parsesBlocksSpansAndMath() {
        val blocks = MarkdownParser.parseMarkdown(
            "# Title\n\n**Bold** see [docs](https://example.com/a) for \\(\\alpha^2\\)\n\n- one\n- two\n\n```kotlin\nval x = 1\n```\n\n| a | b |\n|---|--:|\n| 1 | 2 |\n\n---"
        )
        // Blocks are compared only by their runtime class simple name, so this checks the order of
        // all six, not their contents.
        assertEquals(listOf("HeadingBlock", "Paragraph", "ListBlock", "CodeSnippet", "Table", "HorizontalRule"),
            blocks.map { it.javaClass.simpleName })
        val spans = (blocks[1] as Paragraph).inlines
        assertEquals(StyledText("Bold", bold = true), spans[0])
        assertTrue(spans.contains(ChatLink("docs", "https://example.com/a", false, false, false)))
        // The inline math is converted to Unicode and joined into the same plain StyledText as the
        // text before it, so it ends the paragraph as one span.
        assertEquals(StyledText(" for α²"), spans.last())
        assertEquals(CodeSnippet("kotlin", "val x = 1"), blocks[3])
        // The delimiter row gives no alignment to the first column, so it is null, and the
        // trailing colon of the second makes it Right.
        assertEquals(listOf(null, TableAlignment.Right), (blocks[4] as Table).align)
        // Roots and scripts inside a fraction unwrap before it.
        assertEquals("√(2)/2 + x²/2 + √(x²+1)",
            MathConverter.convertLatexToUnicode("\\frac{\\sqrt{2}}{2} + \\frac{x^{2}}{2} + \\sqrt{x^{2}+1}"))
    }
}
