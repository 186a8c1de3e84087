package chat

/** A model that answers a plain-text prompt; null when it gives no answer. */
interface ProseService {
    suspend fun generateText(limit: Int, prompt: String): String?
}
