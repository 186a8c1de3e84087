/*
 * Lets a suspended setCloudId call on the stored repository continue: invokeSuspend stores the
 * resumed value and re-enters setCloudId with this frame. The frame's fields hold the call's two
 * strings and its nullable Long time.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for ConversationRepository.setCloudId. The conversation id, text and update time are kept across
 * suspension.
 */
public final class UpdateMessageContinuation extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public final ConversationRepository repository;
    public int label;
    public String text;
    public Long updatedAt;

    public UpdateMessageContinuation(ConversationRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set without disturbing the low bits, so a label of 2 becomes
        // Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setCloudId(null, null, null, this);
    }
}
