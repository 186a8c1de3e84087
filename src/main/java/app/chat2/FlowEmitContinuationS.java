/*
 * Resumes SettingFlowMapper.emit: each resumption stores the incoming value in result and
 * re-enters emit with null and this object, returning its result, suspension marker included,
 * unchanged.
 */
package app.chat2;

public final class FlowEmitContinuationS extends D5.ContinuationImpl {
    public final SettingFlowMapper flow;
    public int label;
    public Object result;

    public FlowEmitContinuationS(SettingFlowMapper settingFlowMapper, kotlin.coroutines.Continuation continuation) {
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
