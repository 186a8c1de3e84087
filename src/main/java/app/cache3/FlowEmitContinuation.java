/*
 * Resumption frame for SettingFlowMapper.emit. invokeSuspend stores the resumed value in result,
 * sets the sign bit of state while keeping its low bits, and re-enters emit with a null value and
 * this frame.
 */
package app.cache3;

import app.chat2.SettingFlowMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {
    public final SettingFlowMapper flowOwner;
    public Object result;
    public int state;

    public FlowEmitContinuation(SettingFlowMapper flowOwner, Continuation completion) {
        super(completion);
        this.flowOwner = flowOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return flowOwner.emit(null, this);
    }
}
