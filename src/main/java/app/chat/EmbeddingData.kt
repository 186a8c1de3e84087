/*
 * Carries one stored message together with its embedding bytes. It replaces the data class's
 * generated toString, equals and hashCode, so that the ByteArray is handled by its content rather
 * than by array identity.
 */
package app.chat

data class EmbeddingData(
    val messageId: Long,
    val conversationId: String,
    val content: String,
    val role: String,
    val timestamp: Long,
    val motionState: String?,
    val embeddingBlob: ByteArray
) {
    /**
     * Prints the blob's bytes, so the output grows with the size of the blob.
     */
    override fun toString() = "EmbeddingData(messageId=$messageId, conversationId=$conversationId, content=$content, role=$role, timestamp=$timestamp, motionState=$motionState, embeddingBlob=${embeddingBlob.contentToString()})"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmbeddingData) return false

        if (messageId != other.messageId) return false
        if (conversationId != other.conversationId) return false
        if (content != other.content) return false
        if (role != other.role) return false
        if (timestamp != other.timestamp) return false
        if (motionState != other.motionState) return false
        // The blob is compared by content.
        if (!embeddingBlob.contentEquals(other.embeddingBlob)) return false

        return true
    }

    /**
     * Mixes the fields in the same order as equals, using multiplier 31, with a null motionState
     * adding 0; contentHashCode makes two separate copies of the bytes [1, 2] hash alike, which
     * matches equals.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + conversationId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + role.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (motionState?.hashCode() ?: 0)
        result = 31 * result + embeddingBlob.contentHashCode()
        return result
    }
}
