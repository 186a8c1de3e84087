/*
 * Resume frame for ChatRepository2.buildChatMessages. invokeSuspend stores the resumed value, sets
 * label's sign bit and calls buildChatMessages again with four nulls and this frame; the three
 * ints, two strings, list, ArrayList, map and savedRepository are not touched here and keep
 * whatever was last stored in them.
 */
package app.chat2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuationJ extends ContinuationImpl {
    public int firstInt;
    public String firstText;
    public String secondText;
    public ChatRepository2 savedRepository;
    public int secondInt;
    public List list;
    public ArrayList arrayList;
    public Object result;
    public int thirdInt;
    public Map map;
    public int label;
    public final /* synthetic */ ChatRepository2 repository;

    public ProcessContinuationJ(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.buildChatMessages(null, null, null, null, this);
    }
}
