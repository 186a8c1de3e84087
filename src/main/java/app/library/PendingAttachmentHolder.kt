package app.library

/** A question asked about a library item in its preview, held until the chat opens and sends it with the item. */
object PendingAttachmentHolder {
    @JvmField val lock = Any()

    @JvmField @Volatile var pending: QuestionRequest? = null
}
