/*
 * Resumes a suspended findConversation call on the stored repository. invokeSuspend saves the
 * resumed value and re-enters findConversation with this frame, and conversationId is the call
 * state kept here.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.findConversation. The conversation id is kept across suspension points.
 */
public final class DeleteAttachmentsContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;

    public DeleteAttachmentsContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 1 ORed with Integer.MIN_VALUE gives Integer.MIN_VALUE + 1, and the resume
        // point in the low bits is unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.repository.findConversation(null, this);
    }
}
