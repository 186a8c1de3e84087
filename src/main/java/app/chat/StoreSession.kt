package app.chat

/** The chat store a session needs: its mode, the signed-in user and, for a keyed store, the key. */
class StoreSession(val mode: KeyMode, val userId: String?, val key: ByteArray?) {
    /** Same mode, same user and an equal key: the open store can be kept. */
    fun matches(other: StoreSession): Boolean =
        mode == other.mode && userId == other.userId && (key?.contentEquals(other.key) ?: (other.key == null))
}
