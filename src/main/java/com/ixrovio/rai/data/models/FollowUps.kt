package com.ixrovio.rai.data.models

import kotlin.text.RegexOption

/**
 * Related-question follow-ups: the client appends a strictly-formatted request
 * to the last user message and scrapes the questions from the reply.
 */
object FollowUps {
    // Appended to the last USER message at send time.
    const val ASK = "\n\n[After answering, on its own line write exactly <<<related>>> and then three short follow-up questions I might ask next, one per line, as I would type them, no numbering. Nothing after them.]"

    const val MARK = "<<<related>>>"

    /**
     * Tolerates two or three angle brackets, spaces inside, any case, and markdown emphasis or
     * backticks wrapped around the marker.
     */
    private val MARK_RE = Regex("[`*_ ]*<{2,3}\\s*related\\s*>{2,3}[`*_ ]*", RegexOption.IGNORE_CASE)
    // Any prefix of the marker sitting at the very end of the text.
    private val PARTIAL_RE = Regex("[`*_ ]*(<|<{2,3}\\s*(r(e(l(a(t(e(d\\s*>{0,2})?)?)?)?)?)?)?)?$", RegexOption.IGNORE_CASE)
    /**
     * A tail counts as a started marker only from "<<<" or "<<" followed by "r", so a lone
     * trailing "<" stays visible in answer().
     */
    private val STARTED_RE = Regex("<<<|<<\\s*r", RegexOption.IGNORE_CASE)

    private fun partialTail(s: String): MatchResult? {
        // Only the last 40 characters are searched, since the end-anchored partial marker must sit
        // there.
        val from = kotlin.math.max(0, s.length - 40)
        // The pattern can match empty at the end; that means no partial tail.
        return PARTIAL_RE.find(s, from)?.takeIf { it.value.isNotEmpty() }
    }

    /** Visible answer: everything before the marker, or before a partial marker. */
    fun answer(raw: String): String {
        MARK_RE.find(raw)?.let { return raw.substring(0, it.range.first).trimEnd() }
        // Hide a partially-streamed marker at the tail so it never flashes.
        val p = partialTail(raw)
        if (p != null && STARTED_RE.containsMatchIn(p.value)) return raw.substring(0, p.range.first).trimEnd()
        return raw
    }

    /** Up to three cleaned related questions. Empty until the marker arrives. */
    fun parse(raw: String): List<String> {
        val m = MARK_RE.find(raw) ?: return emptyList()
        // Starts after the whole match, so trailing emphasis around the marker is skipped.
        val block = raw.substring(m.range.last + 1)
        // Example: "1. **What next?**" becomes "What next?"; blank or out-of-range lines are
        // dropped.
        return block.split('\n')
            .map { line ->
                line.replace(Regex("^[\\s\\-*•\\d.)]+"), "")  // drop bullets / numbers
                    .replace(Regex("[*_`]"), "")               // strip emphasis markers
                    .trim()
            }
            .filter { it.length in 4..199 }
            .take(3)
    }

    /** Tail still streaming in: the whole raw minus any marker (and trailing partial). */
    fun streamable(raw: String): String {
        MARK_RE.find(raw)?.let { return raw.substring(0, it.range.first) }
        val p = partialTail(raw)
        // Unlike answer(), any partial tail is cut here and nothing is trimmed.
        return raw.substring(0, p?.range?.first ?: raw.length)
    }

    /** Copy `messages` with ASK appended to the last user turn. */
    fun withAsk(messages: List<Message>): List<Message> {
        // With no user turn, the list is returned unchanged.
        val i = messages.indexOfLast { it.role == "user" }
        if (i < 0) return messages
        val last = messages[i]
        val content = when (val c = last.content) {
            is List<*> -> {
                @Suppress("UNCHECKED_CAST")
                val parts = c as List<com.ixrovio.rai.data.models.ContentPart>
                parts + com.ixrovio.rai.data.models.ContentPart("text", ASK)
            }
            else -> c.toString() + ASK
        }
        // Works on a copy, so the caller's list is not modified.
        return messages.toMutableList().also { it[i] = last.copy(content = content) }
    }
}
