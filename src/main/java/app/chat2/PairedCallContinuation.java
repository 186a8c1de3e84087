/*
 * Keeps the resume state of a suspended ConversationRepository.renameConversation call. When
 * resumed it records the incoming value, flags label and calls renameConversation with two nulls
 * and itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PairedCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConversationRepository owner;
    /**
     * The fields service, first and second are not read or written in this class.
     */
    public ConversationRepository service;
    public String first;
    public String second;

    public PairedCallContinuation(ConversationRepository service, Continuation completion) {
        super(completion);
        this.owner = service;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to mark the call as resumed.
        this.label |= Integer.MIN_VALUE;
        ConversationRepository conversationRepository = this.owner;
        return conversationRepository.renameConversation(null, null, this);
    }
}
