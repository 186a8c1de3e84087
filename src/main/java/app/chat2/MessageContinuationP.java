package app.chat2;

import com.ixrovio.rai.data.models.MessageEntity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for ConversationBranchRepository.deleteMessageAndTruncate; message, longValue and the value fields
 * survive each suspension.
 */
public final class MessageContinuationP extends ContinuationImpl {
    public int label;
    public Object firstValue;
    public MessageEntity message;
    public Object secondValue;
    public long longValue;
    public Object result;
    public final /* synthetic */ ConversationBranchRepository repository;

    public MessageContinuationP(ConversationBranchRepository chatRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // 0L and null are not read on resume.
        return this.repository.deleteMessageAndTruncate(0L, null, this);
    }
}
