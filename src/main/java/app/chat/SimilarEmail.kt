/*
 * Holds one matched email with its similarity score.
 */
package app.chat

data class SimilarEmail(
    val emailId: String,
    val fromAddress: String,
    val subject: String,
    val snippet: String,
    val dateEpoch: Long,
    val similarity: Float
)
