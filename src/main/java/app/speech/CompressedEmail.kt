package app.speech

/** An email boiled down by EmailTextProcessor.parseEmail: sender name, date text, subject and its first sentences. */
data class CompressedEmail(
    val from: String,
    val date: String,
    val subject: String,
    val snippet: List<String>,
    val importantLinks: List<String>,
)
