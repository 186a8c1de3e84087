package app.embedding

/** Why maintenance runs, which decides what it does. */
enum class DeleteReason {
    /** Full VACUUM, REINDEX and ANALYZE when none ran for 30 days. */
    APP_STARTUP,
    /** Counts the deletion; VACUUM from 10 deletions or when the file is bloated. */
    CONVERSATION_DELETED,
    /** Counts the message; ANALYZE from 1000 new messages. */
    MESSAGE_ADDED,
}
