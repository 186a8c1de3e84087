package app.chat2

import X5.P_2
import app.assistant.ToolRegistry
import app.billing.MemoryManager
import app.chat.MessageDao
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.limits.TokenLimitManager
import com.ixrovio.rai.data.remote.RelayApiService
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.inject.Inject

class ChatRepository2 @Inject constructor(
    private val messageDao: MessageDao,
    private val attachmentStore: MemoryManager,
    private val cache: EmailEmbeddingService,
    private val relayApi: RelayApiService,
    private val analyticsTracker: TokenLimitManager,
    private val accountStore: LocalLlmService,
    private val toolRegistry: ToolRegistry,
    private val ioScope: P_2
) {

    // Pending disambiguations, keyed by conversation.
    private val pendingReplies = ConcurrentHashMap<String, PendingDisambiguation>()

    /**
     * Matches the user's reply against the candidates of a pending disambiguation.
     * Returns the pending tool name with the chosen email_id, or null when nothing matches.
     */
    fun resolveReply(
        text: String,
        conversationId: String?
    ): Pair<String, Map<String, Any?>?>? {
        if (conversationId == null) return null
        val pending = pendingReplies[conversationId] ?: return null
        // Pending choices expire after 300,000 ms (5 min), and a stale entry is removed so later
        // replies cannot match it.
        val expirationMs = 5 * 60 * 1000L
        if (System.currentTimeMillis() - pending.createdAt > expirationMs) {
            pendingReplies.remove(conversationId)
            return null
        }

        // Avoid hijacking explicit cancel.
        val cancelPattern = Pattern.compile("""\b(cancel|never\s*mind|nevermind|forget\s*it|no\s+thanks?|stop|abort)\b""", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        // A cancel phrase drops the pending choice and returns null, so words like "stop" are
        // never read as a selection.
        if (cancelPattern.matcher(text).find()) {
            pendingReplies.remove(conversationId)
            return null
        }

        val lower = text.lowercase().trim()
        // A blank reply returns null but keeps the pending choice for the next message.
        if (lower.isEmpty()) return null
        val candidates = pending.candidates
        if (candidates.isNotEmpty()) {
            val stop = setOf("the","and","but","for","with","your","from","this","that","have","has","had","you","are","was","were","been","being","fwd","re","email","emails","mail","message","messages")
            var best: Map<String, Any?>? = null

            // Subject words first, then sender address, then ordinal, then recency.
            for (c in candidates) {
                val subj = (c["subject"] as? String)?.lowercase()?.trim() ?: ""
                if (subj.length < 3) continue
                // Example: subject "Re: Invoice for March" yields tokens "invoice" and "march";
                // short words and stop words are dropped so they cannot pick a candidate.
                val tokens = subj.split("\\W+".toRegex()).filter { it.length >= 3 && it !in stop }
                for (tok in tokens) {
                    val subPat = Pattern.compile("\\b" + Pattern.quote(tok) + "\\b")
                    if (subPat.matcher(lower).find()) { best = c; break }
                }
                if (best != null) break
            }

            if (best == null) {
                for (c in candidates) {
                    // Only the first address found in "from" is compared.
                    val foundEmail = Pattern.compile("[a-z0-9._%+\\-]+@[a-z0-9.\\-]+").matcher(((c["from"] as? String) ?: "").lowercase()).takeIf { it.find() }?.group()
                    if (foundEmail != null && lower.contains(foundEmail)) { best = c; break }
                    val domainLocal = foundEmail?.substringBefore("@", "")
                    if (domainLocal != null && domainLocal.length >= 4 && lower.contains(domainLocal)) { best = c; break }
                }
            }

            if (best == null) {
                val ordinalPatterns = arrayOf(
                    listOf("\\bfirst\\b","\\b1st\\b","\\b#?1\\b","\\bone\\b"),
                    listOf("\\bsecond\\b","\\b2nd\\b","\\b#?2\\b","\\btwo\\b"),
                    listOf("\\bthird\\b","\\b3rd\\b","\\b#?3\\b","\\bthree\\b"),
                    listOf("\\bfourth\\b","\\b4th\\b","\\b#?4\\b","\\bfour\\b")
                )
                // Only the first four candidates can be chosen by ordinal. Ordinals are checked
                // before recency words, so any "first" selects index 0.
                for (idx in ordinalPatterns.indices) {
                    if (idx >= candidates.size) break
                    var isNum = false
                    for (pat in ordinalPatterns[idx]) {
                        if (Pattern.compile(pat).matcher(lower).find()) { isNum = true; break }
                    }
                    if (isNum) { best = candidates[idx]; break }
                }

                if (best == null) {
                    val wordIdx = Regex("""\b(last|latest|newest|most\s+recent|recent)\b""").find(lower)
                    // List order is treated as newest first: "latest" takes the head, "oldest"
                    // takes the tail.
                    if (wordIdx != null) { best = candidates.first() } else {
                        val oldestIdx = Regex("""\b(oldest|earliest|first\s+one\s+sent)\b""").find(lower)
                        if (oldestIdx != null) { best = candidates.last() }
                    }
                }
            }

            val matched = best
            if (matched != null) {
                // A match without a non-blank email_id keeps the pending choice and returns null.
                val selectedId = (matched["email_id"] as? String)?.takeIf { it.isNotBlank() }
                if (selectedId != null) {
                    pendingReplies.remove(conversationId)
                    return pending.toolName to mapOf("email_id" to selectedId)
                }
            }
        }
        return null
    }

    suspend fun replyToMessage(

        messageId: Long,
        newContent: String
    ) {
        val message = messageDao.deleteMessageById(messageId)
        if (message != null) {
            messageDao.updateMessageCitations(messageId, newContent, message.content)
        }
    }
}
