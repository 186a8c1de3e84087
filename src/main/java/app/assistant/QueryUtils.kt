package app.assistant

/**
 * Utility for splitting multi-part user queries into individual commands.
 *
 * Users frequently issue queries like:
 *   "summarize email and read my calendar"
 *   "check calendar then send email"
 *   "open settings plus read threads"
 *
 * This object splits them into QuerySegment items, one per command.
 *
 * SEPARATORS RECOGNIZED:
 *   " and "     " also "    " plus "    " additionally "   " then "
 *   " after that "  " next "   " while "   " oh and "
 *   " as well as "  ", and "  "; "   "? "   "! "
 *
 * FILTERING:
 *   Filler words ("and", "also", "plus", "then", "next",
 *   "oh", "um", "uh") are discarded, ignoring case.
 */
object QueryUtils {

    // Multi-word conjunctions that separate commands
    val CONJUNCTIONS = listOf(
        " and ", " also ", " plus ",
        " additionally ", " then ", " after that ",
        " next ", " while ", " oh and ",
        " as well as ", ", and ", "; ",
        "? ", "! "
    )

    // Words that are dropped when they make up a whole part
    private val FILLER_WORDS = setOf(
        "and", "also", "plus", "then", "next", "oh", "um", "uh"
    )

    /**
     * Checks whether the text, ignoring case and surrounding whitespace, is a filler word.
     */
    fun isFillerWord(text: String): Boolean {
        // Trims after lowercasing, so " And " and "UM" are both treated as filler.
        return text.lowercase().trim() in FILLER_WORDS
    }

    /**
     * Checks whether the query contains multiple distinct commands.
     *
     * @param query The raw user query.
     * @return true if multiple commands are detected.
     */
    fun hasMultipleCommands(query: String): Boolean {
        val lowerQuery = query.lowercase()

        // Without any separator the query cannot have two parts
        if (CONJUNCTIONS.none { lowerQuery.contains(it) }) return false

        // Verify by splitting
        return splitCommands(query).size >= 2
    }

    /**
     * Splits a compound query into individual [QuerySegment] items.
     * Filler words are discarded.
     *
     * @param query The raw user query.
     * @return Ordered list of cleaned QuerySegment objects.
     */
    fun splitCommands(query: String): ArrayList<QuerySegment> {
        // Scans one character at a time. At each index the separators are tried in list order, and
        // the first one that matches is consumed whole. Example: "summarize email and read my
        // calendar" becomes "summarize email" (priority 1) and "read my calendar" (priority 2).
        val parts = ArrayList<String>()
        var currentIndex = 0
        var currentPart = StringBuilder()
        val lowerQuery = query.lowercase()

        while (currentIndex < query.length) {
            var foundSeparator = false

            for (separator in CONJUNCTIONS) {
                // This bounds check keeps substring from running past the end when a separator is
                // longer than the remaining text.
                if (currentIndex + separator.length <= lowerQuery.length &&
                    lowerQuery.substring(currentIndex, currentIndex + separator.length) == separator
                ) {
                    // Matching runs on lowerQuery, but the parts are built from query, so each
                    // part keeps its original case.
                    val partText = currentPart.toString().trim()
                    if (partText.isNotEmpty() && !isFillerWord(partText)) {
                        parts.add(partText)
                    }
                    currentPart = StringBuilder()
                    currentIndex += separator.length

                    // Skip leading whitespace on the next part
                    val trimmedSep = separator.trim()
                    // For "? " and "! " only the one space in the separator is consumed. The trim
                    // calls strip any further spaces. For other separators, all following
                    // whitespace is skipped. That means a second separator that starts with a
                    // space is not matched: "a and then b" gives the part "then b".
                    if (!trimmedSep.matches(Regex("[?!.]"))) {
                        while (currentIndex < query.length && query[currentIndex].isWhitespace()) {
                            currentIndex++
                        }
                    }

                    foundSeparator = true
                    break
                }
            }

            if (!foundSeparator) {
                currentPart.append(query[currentIndex])
                currentIndex++
            }
        }

        // Text after the last separator, or the whole query when none matched, still needs the
        // same empty and filler checks.
        val finalPart = currentPart.toString().trim()
        if (finalPart.isNotEmpty() && !isFillerWord(finalPart)) {
            parts.add(finalPart)
        }

        return parts.mapIndexedTo(ArrayList<QuerySegment>(parts.size)) { index, part ->
            // Remove a trailing '?', then '!', then '.'
            val cleanPart = part.trim().removeSuffix("?").removeSuffix("!").removeSuffix(".").trim()
            QuerySegment(
                text = cleanPart,
                priority = if (index == 0) 1 else 2
            )
        }
    }
}
