package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.updateFromCloud. It holds the conversation, file name, MIME type, sizes
 * and creation time across suspension.
 */
public final class InsertAttachmentContinuation extends ContinuationImpl {
    public String conversationId;
    public long createdAt;
    public String fileName, mimeType;
    public Object result;
    public long sizeBytes;
    public final ConversationRepository repository;
    public int label;

    public InsertAttachmentContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption. The call re-enters insertAttachment with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateFromCloud(null, null, 0L, 0L, null, this);
    }
}
