/*
 * Combines a cache result, a report entity and lists of senders and apps into a CoreState, inside
 * a suspend block that returns without suspending.
 */
package app.notifications.ui;

import com.ixrovio.rai.notifications.data.NotifReportEntity;

import java.util.List;

import app.cache3.CacheResult;
import async.ContinuationHandle;
import coroutines.SuspendBlock;
import intrinsics.SuspendState;
import lambdas.Callback5;
import app.cloudkey.RecoveryFlowKt;

public final class ReportLoadCoroutine extends SuspendBlock implements Callback5 {
    /**
     * All four fields must be assigned before invokeSuspend runs; any field left unset reaches
     * CoreState as null.
     */
    public CacheResult scope;
    public NotifReportEntity report;
    public List senders;
    public List apps;

    public ReportLoadCoroutine(int i, ContinuationHandle continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // If this call throws, no CoreState is constructed.
        RecoveryFlowKt.throwOnFailure(obj);
        CacheResult cacheResult = this.scope;
        NotifReportEntity notifReportEntity = this.report;
        List list = this.senders;
        List list2 = this.apps;
        return new CoreState(cacheResult, notifReportEntity, list, list2);
    }
}
