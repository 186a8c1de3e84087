/*
 * Resumes SettingFlowMapper.emit: the delivered value is recorded in result and emit is called
 * once more with null and this object, passing its return value, suspension marker included, back
 * as is.
 */
package app.chat2;

public final class FlowEmitContinuationT extends D5.ContinuationImpl {
    public final SettingFlowMapper flow;
    public int label;
    public Object result;

    public FlowEmitContinuationT(SettingFlowMapper settingFlowMapper, kotlin.coroutines.Continuation continuation) {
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
