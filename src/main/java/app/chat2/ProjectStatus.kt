package app.chat2

/** What the project screens show for the chat-history state; see encryptionStatus. */
enum class ProjectStatus {
    PRIVATE_MEMORY,
    CHECKING,
    OFFLINE,
    NOT_SET_UP,
    LOCKED,
    HISTORY_OFF,
    READY,
}
