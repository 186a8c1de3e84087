/*
 * Resume frame for SettingFlowMapper.emit: invokeSuspend keeps the delivered value in result, sets
 * the sign bit of label to mark a resume, and hands this frame back to emit so it continues from
 * the step recorded in label.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationJ extends ContinuationImpl {
    public int label;
    public Object result;
    public final /* synthetic */ SettingFlowMapper collector;

    public EmitContinuationJ(SettingFlowMapper settingFlowMapper, Continuation continuation) {
        super(continuation);
        this.collector = settingFlowMapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
