/*
 * Resumes SettingFlowMapper.emit: invokeSuspend keeps the delivered value in result and calls emit
 * again with null and this object, returning that call's result, including the suspension marker,
 * untouched.
 */
package app.chat2;

public final class FlowEmitContinuationU extends D5.ContinuationImpl {
    public final SettingFlowMapper flow;
    public int label;
    public Object result;

    public FlowEmitContinuationU(SettingFlowMapper settingFlowMapper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.flow = settingFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags a resumption for the suspend function's state machine
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
