/*
 * Resume frame for ChatRepository2.sendMessage, with fields for two nullable Boolean options, two
 * boolean flags, two ints, a long, two strings, fifteen Object values and a repository reference.
 * invokeSuspend re-enters sendMessage with null and false arguments plus this frame, returns a
 * COROUTINE_SUSPENDED marker as is and passes any other result through x5.m_2.box.
 */
package app.chat2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncAllContinuationS extends ContinuationImpl {
    /**
     * A Boolean can also hold null as a third state, which the primitive flags beside it cannot.
     */
    public Boolean firstOption;
    public boolean firstFlag;
    public boolean secondFlag;
    public int firstInt;
    public int secondInt;
    public long longValue;
    public Object result;
    public int label;
    public ChatRepository2 savedRepository;
    public String firstText;
    public String secondText;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object fourthValue;
    public Object fifthValue;
    public Object sixthValue;
    public Object seventhValue;
    public Object eighthValue;
    public Object ninthValue;
    public Object tenthValue;
    public Object eleventhValue;
    public Object twelfthValue;
    public Object thirteenthValue;
    public Object fourteenthValue;
    public Object fifteenthValue;
    public Boolean secondOption;
    public final /* synthetic */ ChatRepository2 repository;

    public SyncAllContinuationS(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sendMessage = this.repository.sendMessage(null, null, false, false, null, null, false, this);
        if (sendMessage == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return sendMessage;
        }
        return x5.m_2.box(sendMessage);
    }
}
