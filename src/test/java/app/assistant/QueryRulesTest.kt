/*
 * Checks the assistant's query helpers: splitting a spoken query into numbered command parts,
 * regex intent patterns, the typo and synonym tables, and the summary built from action results.
 * Each test calls the helper objects directly with fixed inputs, so the tests share no state and
 * can run in any order.
 */
package app.assistant

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QueryRulesTest {
    @Test
    fun compoundQueriesSplitIntoPrioritisedParts() {
        // Each part keeps its own text and a priority that counts up from 1 in the order the parts
        // were spoken.
        assertEquals(
            listOf(QuerySegment("summarize email", 1), QuerySegment("read my calendar", 2)),
            QueryUtils.splitCommands("summarize email and read my calendar"),
        )
        // filler parts are dropped and trailing punctuation is cut
        assertEquals(
            listOf(QuerySegment("Check battery", 1), QuerySegment("send email", 2)),
            QueryUtils.splitCommands("Check battery? and then send email."),
        )
        assertTrue(QueryUtils.hasMultipleCommands("check calendar then send email"))
        assertFalse(QueryUtils.hasMultipleCommands("read my email"))
        // A filler word plus a joiner is not two commands, so the check needs more than one
        // meaningful part.
        assertFalse(QueryUtils.hasMultipleCommands("um and"))
    }

    @Test
    fun intentPatternsRecogniseEmailAndTextRequests() {
        assertTrue(IntentPatterns.emailPattern.containsMatchIn("any e-mails today"))
        assertTrue(IntentPatterns.textFromPattern.containsMatchIn("texts from mom"))
        // The text-from pattern must not fire on phrases about pulling text out of something, as
        // with an image.
        assertFalse(IntentPatterns.textFromPattern.containsMatchIn("text from this image"))
        assertTrue(IntentPatterns.textsOnlyPattern.matches("my texts?"))
        assertTrue(IntentPatterns.containsAny("reply to bob", "email", "bob"))
        // Matching is case-sensitive, so the capitalised query misses the lowercase keyword; with
        // no keywords at all the result is false.
        assertFalse(IntentPatterns.containsAny("Reply to Bob", "bob"))
        assertFalse(IntentPatterns.containsAny("hello"))
    }

    @Test
    fun queryTermsMapTyposAndSynonyms() {
        // The cast to Map<*, *> lets the lookup take a plain String key whatever the maps'
        // declared types are.
        assertEquals("battery", (QueryTerms.abbreviations as Map<*, *>)["batery"])
        assertEquals(listOf("power", "charge", "juice", "energy"), (QueryTerms.synonymGroups as Map<*, *>)["battery"])
    }

    @Test
    fun summaryOnlyWhenEveryEmailActionFailed() {
        val failed = mapOf(
            "send_email" to ErrorResult("No recipient."),
            "mark_email_read" to SuccessResult(mapOf("status" to "no_match", "message" to "No unread mail.")),
            "battery_info" to SuccessResult(mapOf("level" to 50)),
        )
        // Every email action failed, since an ErrorResult and a no_match status both count as
        // failures. Each message follows the lead sentence in order, and the battery result adds
        // nothing.
        assertEquals("That didn't happen. No recipient. No unread mail.", ResultSummarizer.summarizeResults(failed))
        // One successful email action is enough to suppress the summary.
        assertNull(ResultSummarizer.summarizeResults(failed + ("send_email" to SuccessResult(mapOf("status" to "sent")))))
        // With no email actions at all, there is nothing to summarise.
        assertNull(ResultSummarizer.summarizeResults(mapOf("battery_info" to NotAvailableResult("off"))))
    }
}
