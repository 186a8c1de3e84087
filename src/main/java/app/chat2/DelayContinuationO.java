package app.chat2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ConversationBranchRepository.branchConversation, holding its texts, values, counter and long
 * value across suspensions.
 */
public final class DelayContinuationO extends ContinuationImpl {
    public String firstText;
    public Object firstValue;
    public Object secondValue;
    public String secondText;
    public int intValue;
    public int label;
    public long longValue;
    public final /* synthetic */ ConversationBranchRepository repository;
    public Object result;
    public ConversationBranchRepository savedRepository;

    public DelayContinuationO(ConversationBranchRepository chatRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // 0L and null are not read on resume.
        return this.repository.branchConversation(0L, null, this);
    }
}
