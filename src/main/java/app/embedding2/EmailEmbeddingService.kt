package app.embedding2

import app.chat.VectorEmailDatabase
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.local.entity.EmailEntity

class EmailEmbeddingService(internal val embeddingService: EmbeddingService, internal val vectorEmailDatabase: VectorEmailDatabase, database: RAIDatabase) {
	
	/**
	 * Capped at 500 characters. The summary comes last, so a snippet long enough to reach that cap
	 * leaves it out entirely.
	 */
	internal fun buildText(email: EmailEntity): String {
		return buildString {
			appendLine("From: ${email.fromAddress}")
			appendLine("Subject: ${email.subject}")
			append(email.snippet)
			if (!email.summary.isNullOrBlank()) {
				append("\nSummary: ${email.summary}")
			}
		}.take(500)
	}

	/** True while an email is being embedded and stored (StoreEmailEmbeddingJob). */
	val isIndexing = kotlinx.coroutines.flow.MutableStateFlow(false)

	/** Emails closest in meaning to [query], at most [topK], scoring at least [threshold]. */
	suspend fun searchSimilarEmails(query: String, topK: Int, threshold: Float) = SearchEmailsJob(query, this, topK, threshold).run()
}
