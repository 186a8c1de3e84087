/*
 * Keeps a paused ChatRepository2.sendFollowUp call resumable: invokeSuspend saves the resume
 * value, flags label with its sign bit and re-enters sendFollowUp with two nulls and this frame,
 * whose three strings, value and two repository references are left as they were.
 */
package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushContinuationQ extends ContinuationImpl {
    public int label;
    public Object value;
    public String firstText;
    public ChatRepository2 firstSavedRepository;
    public ChatRepository2 secondSavedRepository;
    public String secondText;
    public String thirdText;
    public Object result;
    public final /* synthetic */ ChatRepository2 repository;

    public PushContinuationQ(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendFollowUp(null, null, this);
    }
}
