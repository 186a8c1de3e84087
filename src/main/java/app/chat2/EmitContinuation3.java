/*
 * Saves the resume point of a SettingFlowMapper.emit call. invokeSuspend keeps the resume value,
 * sets the sign bit of label and re-enters emit with null and itself.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final SettingFlowMapper flow;

    public EmitContinuation3(SettingFlowMapper settingFlowMapper, Continuation continuation) {
        super(continuation);
        this.flow = settingFlowMapper;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SettingFlowMapper settingsFlowMapper = this.flow;
        // The result of emit is handed back directly, so a suspended marker propagates to the
        // caller.
        return settingsFlowMapper.emit(null, this);
    }
}
