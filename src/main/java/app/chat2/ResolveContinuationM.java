/*
 * Resume frame for ChatRepository2.generateImage. invokeSuspend re-enters generateImage with two
 * nulls and this frame, forwards COROUTINE_SUSPENDED unchanged so the caller pauses too, and
 * passes any completed result through x5.m_2.box.
 */
package app.chat2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveContinuationM extends ContinuationImpl {
    public String firstText;
    public int intValue;
    public String secondText;
    public ChatRepository2 savedRepository;
    public Object value;
    public Object result;
    public int label;
    public final /* synthetic */ ChatRepository2 repository;

    public ResolveContinuationM(ChatRepository2 chatRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.repository = chatRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object generateImage = this.repository.generateImage(null, null, this);
        // Identity comparison with the singleton marker separates a pause from a finished value;
        // only the finished value reaches x5.m_2.box.
        if (generateImage == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return generateImage;
        }
        return x5.m_2.box(generateImage);
    }
}
