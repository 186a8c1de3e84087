/*
 * Turns raw email fields into a compact record for a language-model prompt, and formats such
 * records as prompt text. parseEmail strips signatures, footers, quoted replies and auto-reply
 * text, collapses whitespace, keeps at most five sentences through splitSentences, shortens the
 * sender to a display name and formats the date. joinBodies renders the resulting records as text
 * blocks, truncateToContextWindow trims text that is over an estimated token budget, and
 * userFacingError turns a failure into a short message. keywordSpotter and initialized are
 * volatile so a write on one thread is seen on others; no method here reads them.
 */
package app.speech

import com.k2fsa.sherpa.onnx.KeywordSpotter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object EmailTextProcessor {
    @Volatile
    var keywordSpotter: KeywordSpotter? = null

    @Volatile
    var initialized: Boolean = false

    /**
     * Each pattern using DOT_MATCHES_ALL deletes everything from its first match to the end of the
     * body, so a body containing "vacation" anywhere keeps only the text before that word. The
     * whitespace pass runs last so that the blank lines left behind are squeezed to one empty
     * line.
     */
    fun parseEmail(from: String, subject: String, body: String, date: Long): CompressedEmail {
        val importantLinks: List<String> = emptyList()

        // Strip common signatures and footers
        var cleaned = body
            .replace("(?m)^--\\s*$.*".toRegex(RegexOption.DOT_MATCHES_ALL), "")
            .replace("Sent from my (iPhone|iPad|Android|BlackBerry).*$".toRegex(), "")
            .replace("Get Outlook for (iOS|Android).*$".toRegex(), "")
            .replace("(?i)this (email|message).*(confidential|privileged).*".toRegex(RegexOption.DOT_MATCHES_ALL), "")

        // Remove quoted text/replies
        cleaned = cleaned
            .replace("(?m)^>.*$".toRegex(), "") // Lines starting with >
            .replace("On .*(wrote|said):.*$".toRegex(RegexOption.DOT_MATCHES_ALL), "") // Reply headers
            .replace("(?i)(out of office|automatic reply|away from|vacation|unavailable).*".toRegex(RegexOption.DOT_MATCHES_ALL), "") // Common auto-reply phrases

        // Clean up excessive whitespace
        cleaned = cleaned
            .replace("\\n{3,}".toRegex(), "\n\n")
            .replace(" {2,}".toRegex(), " ")
            .trim()

        // Extract meaningful content
        val snippet = splitSentences(5, cleaned)

        // Extract sender name or email
        val fromMatch = "(.+?)\\s*<.+>".toRegex().find(from)
        val fromName = if (fromMatch != null) fromMatch.groupValues[1].trim().removeSurrounding("\"") else from.substringBefore("@").trim()

        // The date is epoch milliseconds, printed in the device's default locale and time zone.
        val dateStr = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(Date(date))

        // The subject is capped at 100 characters so that one long subject cannot crowd the
        // prompt.
        return CompressedEmail(from = fromName, date = dateStr, subject = subject.take(100), snippet = snippet, importantLinks = importantLinks)
    }

    /**
     * The prompt text of parsed emails, one block each (as settings2.ScreenLambdas case 5 renders a
     * CompressedEmail): From, Date and Subject lines, then its sentences as bullets and its links,
     * when there are any.
     */
    fun joinBodies(emailBodies: List<CompressedEmail>): String {
        // Blocks are joined with a "---" line, and each block is trimmed so no trailing newline
        // comes before the separator.
        return emailBodies.joinToString(separator = "\n\n---\n\n") { email ->
            buildString {
                appendLine("From: ${email.from}")
                appendLine("Date: ${email.date}")
                appendLine("Subject: ${email.subject}")
                if (email.snippet.isNotEmpty()) {
                    appendLine("\nContent:")
                    email.snippet.forEach { point -> appendLine("• $point") }
                }
                if (email.importantLinks.isNotEmpty()) {
                    appendLine("\nLinks: ${email.importantLinks.joinToString(", ")}")
                }
            }.trim()
        }
    }

    /**
     * Blank input returns an empty list before any splitting is done.
     */
    fun splitSentences(maxSentences: Int, body: String): List<String> {
        if (body.isBlank()) return emptyList()
        // Runs of . ! ? or newline split the text, and pieces of 20 characters or fewer after
        // trimming are dropped. For example "Hi. Please send the report by Friday!" keeps only the
        // second piece. Kept pieces longer than 150 characters become their first 147 characters
        // plus "...", which is exactly 150.
        val sentences: List<String> = body.split("[.!?\\n]+".toRegex()).map { it.trim() }.filter { it.length > 20 }
        return sentences.take(maxSentences).map {
            if (it.length > 150) it.take(147) + "..." else it
        }
    }

    fun truncateToContextWindow(text: String): String {
        // Estimate tokens at roughly four characters each
        val estimatedTokens = text.length / 4
        // The estimate is four characters per token. For 10,000 characters the estimate is 2500,
        // which is over 1548, so the target is 10000 × 0.6192 × 0.9 = 5572 characters, and the
        // truncation marker is appended after them.
        return if (estimatedTokens > 1548) {
            val targetLength = (text.length * (1548f / estimatedTokens) * 0.9).toInt()
            text.take(targetLength) + "\n\n[...content truncated to fit context window...]"
        } else text
    }

    /**
     * The default fallback shows at most 200 characters of the exception's message, or a generic
     * retry line when the message is null.
     */
    fun userFacingError(t: Throwable, didFallBack: (Throwable) -> String = { e: Throwable ->
        e.message?.take(200) ?: "Something went wrong. Try again."
    }): String {
        val fallbackApiKey = AppContextHolder.isFeatureEnabled()
        var cur: Throwable? = t
        var depth = 0
        // This walks at most eight links of the cause chain (depth 0 through 7), which also stops
        // a cyclic chain. The first IOException found picks the connectivity message, and the
        // feature flag chooses which wording is used.
        while (cur != null && depth++ < 8) {
            if (cur is IOException) {
                return if (fallbackApiKey) "Can't reach RAI right now. Try again."
                else "You're offline. Check your connection and try again."
            }
            cur = cur.cause
        }
        // The fallback receives the outer throwable, not the last cause that was visited.
        return didFallBack(t)
    }
}
