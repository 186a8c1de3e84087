/*
 * Retrieves past messages similar to a user query and formats them as prompt context, and embeds
 * new messages into the vector database. retrieveContext encodes the query, reads the current
 * activity name to size the result count, then merges system-memory hits with thresholded nearest
 * messages before buildContext lays them out in an activity-dependent style. storeMessage skips
 * messages that are already embedded or are a single trivial reply, then encodes them and writes
 * them through EmbeddingStore. Errors in retrieval or storage are logged and not rethrown;
 * retrieval then returns an empty context.
 */
package app.embedding2

import android.util.Log
import app.chat.EmbeddingStore
import app.chat.MessageDao
import app.chat.SimilarMessageSearch
import app.chat.VectorDatabase
import app.speech.ActivityRecognitionManager
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RagService(
    internal val embeddingClient: EmbeddingService,
    internal val dao: VectorDatabase,
    messageDao: MessageDao,
    private val activityProvider: ActivityRecognitionManager
) {
    companion object {
        /**
         * Each entry is compared against the whole message after lowercasing and trimming, not
         * against single words inside it.
         */
        val trivialReplies = setOf(
            "ok", "okay", "k", "thanks", "thank you", "thx", "ty",
            "hi", "hello", "hey", "yo", "sup", "bye", "goodbye", "cya",
            "lol", "haha", "lmao", "sure", "cool", "nice", "yep",
            "nope", "sorry", "oops", "yes", "no", "yeah", "nah"
        )
    }

    /**
     * Call this per user query to build RAG context.
     */
    suspend fun retrieveContext(queryText: String): RagContext {
        // All work runs on the IO dispatcher, so the inner withContext calls stay on the same
        // dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val queryVector = withContext(Dispatchers.IO) {
                    EncodeTextJob(embeddingClient, queryText).run()
                }

                val motionState = activityProvider.getActivityTypeName()
                // Result cap by activity: walking keeps 2, in_vehicle keeps 4, and any other name
                // keeps 5.
                val maxResults = when (motionState) {
                    "walking" -> 2
                    "in_vehicle" -> 4
                    else -> 5
                }

                // Always retrieve system memories
                val systemMemories = withContext(Dispatchers.IO) {
                    // At most 3 neighbours are searched, so fewer than 3 system memories come back
                    // when other conversations rank among the nearest.
                    SimilarMessageSearch(dao, queryVector, 3).search()
                }.filter { it.conversationId == "system_memory" }
                val systemCount = systemMemories.size

                // Fetch more candidates, sized by the current motion state
                val userResults = withContext(Dispatchers.IO) {
                    // Twice the cap is fetched so that enough remain after the cutoff and
                    // deduplication. For example, walking fetches 4 and keeps at most 2.
                    SimilarMessageSearch(dao, queryVector, maxResults * 2).search()
                }

                // Merge results and apply similarity cutoff
                val merged = ArrayList<ContextMessage>()
                systemMemories.forEach {
                    merged.add(
                        ContextMessage(
                            similarity = 1f - it.distance,
                            timestamp = it.timestamp,
                            messageId = it.messageId,
                            content = it.content,
                            role = it.role,
                            motionState = it.motionState,
                            conversationId = it.conversationId
                        )
                    )
                    it.content.take(50)
                }

                // Similarity is 1 minus distance, so distance 0.75 gives 0.25 and is kept, while
                // 0.85 gives 0.15 and is dropped. Messages already added as system memories are
                // skipped so they are not added twice. System memories themselves bypass this
                // cutoff.
                userResults.filter { (1f - it.distance) >= 0.20f && systemMemories.none { m -> m.messageId == it.messageId } }
                    .take(maxResults).forEach {
                        merged.add(
                            ContextMessage(
                                similarity = 1f - it.distance,
                                timestamp = it.timestamp,
                                messageId = it.messageId,
                                content = it.content,
                                role = it.role,
                                motionState = it.motionState,
                                conversationId = it.conversationId
                            )
                        )
                    }

                // The merged list keeps system memories first, then the other hits in search
                // order.
                val formattedContext = buildContext(merged, motionState)
                RagContext(merged, motionState, formattedContext)

            } catch (e: Exception) {
                Log.e("RAGService", "Failed to retrieve context", e)
                // The fallback has an empty list and an empty string, not the placeholder text
                // buildContext returns for no results.
                RagContext(emptyList(), activityProvider.getActivityTypeName(), "")
            }
        }
    }


    /**
     * Build the final context string
     */
    fun buildContext(results: ArrayList<ContextMessage>, motionState: String): String {
        // This placeholder is returned for any activity name.
        if (results.isEmpty()) return "No relevant context found."

        val contextString = StringBuilder()
        when (motionState) {

            "walking" -> {
                // The header counts every result, though only the first two are printed. Each is
                // cut to 50 characters, and "..." is appended even to shorter text.
                contextString.append("Context (${results.size}):\n")
                results.take(2).forEach {
                    contextString.append("• ${it.content.take(50)}...\n")
                }
            }

            "in_vehicle" -> {
                contextString.append("Previous context:\n")
                results.take(3).forEach {
                    contextString.append("- ${it.role}: ${it.content.take(75)}...\n")
                }
            }

            else -> {
                contextString.append("Relevant conversation history:\n")
                results.forEach { msg ->
                    val timeAgo = System.currentTimeMillis() - msg.timestamp
                    // Integer division truncates. For example, 5_400_000 ms is 90 minutes and
                    // prints as "1h ago".
                    val formattedTime = when {
                        timeAgo < 60_000 -> "now"
                        timeAgo < 3_600_000 -> "${timeAgo / 60_000}m ago"
                        timeAgo < 86_400_000 -> "${timeAgo / 3_600_000}h ago"
                        timeAgo < 604_800_000 -> "${timeAgo / 86_400_000}d ago"
                        else -> "${timeAgo / 604_800_000}w ago"
                    }
                    contextString.append("[${formattedTime}] ${msg.role}: ${msg.content}\n")
                    // toInt truncates, so a similarity of 0.834 shows as 83%.
                    contextString.append("(Similarity: ${(msg.similarity * 100).toInt()}%)\n\n")
                }
            }
        }
        return contextString.toString()
    }
    /** Embeds and stores the messages in batches of 10 (RagBatchIndexer). */
    suspend fun generateBatchEmbeddings(messages: List<MessageEntity>) = RagBatchIndexer(messages, this).run()

    suspend fun storeMessage(message: MessageEntity) {
        withContext(Dispatchers.IO) {
            try {
                // A message that already has an embedding is neither re-encoded nor stored again.
                if (message.embedding != null) return@withContext

                val content = message.content
                // A message is skipped only when it is one token and matches a trivial reply.
                // "thank you" counts 2 words, so it is still embedded.
                val wordCount = content.split(Regex("\\s+")).size
                val isTrivial = message.content.lowercase().trim() in trivialReplies

                when {
                    // Case 1: single trivial word
                    wordCount == 1 && isTrivial -> return@withContext
                    // Case 2: fewer than two words and trivial
                    wordCount < 2 && isTrivial -> return@withContext
                }

                // Generate embedding
                val embedding = withContext(Dispatchers.IO) {
                    EncodeTextJob(embeddingClient, message.content).run()
                }

                // The current activity is read even when the message carries its own motion state.
                val motionState = activityProvider.getActivityTypeName()

                // Store embedding in the vector database
                withContext(Dispatchers.IO) {
                    EmbeddingStore(
                        db = dao,
                        messageId = message.id,
                        conversationId = message.conversationId ?: "",
                        content = content,
                        role = message.role,
                        timestamp = message.timestamp,
                        motionState = message.motionState ?: motionState,
                        embedding = embedding
                    ).store()
                }
            } catch (e: Exception) {
                // The failure is swallowed, so the caller cannot tell whether the message was
                // stored.
                Log.e("RAGService", "Failed to store message embedding", e)
            }
        }
    }
}
