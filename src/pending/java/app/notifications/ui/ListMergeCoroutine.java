/*
 * Packs two lists and an index into a LearnedState inside a suspend block that finishes without
 * ever suspending. The four-argument invoke copies its arguments into a fresh instance and runs
 * invokeSuspend on it at once, so the receiver's own fields are left untouched.
 */
package app.notifications.ui;

import java.util.List;

import async.ContinuationHandle;
import kotlin.Unit;
import coroutines.SuspendBlock;
import intrinsics.SuspendState;
import lambdas.ComposableContent;
import app.cloudkey.RecoveryFlowKt;

public final class ListMergeCoroutine extends SuspendBlock implements ComposableContent {
    public List listA;
    public List listB;
    public int index;

    public ListMergeCoroutine(int i, ContinuationHandle continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        List list = (List) obj;
        List list2 = (List) obj2;
        // Accepts any Number and truncates it through intValue; for example, Long 3 gives 3 and
        // Double 2.9 gives 2.
        int intValue = ((Number) obj3).intValue();
        ContinuationHandle continuation = (ContinuationHandle) obj4;
        ListMergeCoroutine listMergeCoroutine = new ListMergeCoroutine(4, continuation);
        listMergeCoroutine.listA = list;
        listMergeCoroutine.listB = list2;
        listMergeCoroutine.index = intValue;
        return listMergeCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // The resume value goes through throwOnFailure before any field is read, so an exception
        // there means no LearnedState is built.
        RecoveryFlowKt.throwOnFailure(obj);
        List list = this.listA;
        List list2 = this.listB;
        int i = this.index;
        return new LearnedState(list, list2, i);
    }
}
