package app.chat

/** What the composer's file picker offers. */
object ComposerAttachments {
    /** Documents read as text: PDF, plain text and its kinds, JSON, Markdown. */
    val FILE_MIMES = arrayOf("application/pdf", "text/*", "application/json", "text/markdown")
}
