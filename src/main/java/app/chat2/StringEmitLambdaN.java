/*
 * Suspend lambda storing its captured string under CommandParser.RAI_WIDTH in a MutablePreferences
 * receiver. Each invoke gets a fresh instance from create bound to that receiver, runs the
 * non-suspending body to completion and returns Unit, with any exception from the body surfacing
 * from invoke.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StringEmitLambdaN extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String width;
    public Object preferences;

    public StringEmitLambdaN(String str, Continuation continuation) {
        super(2, continuation);
        this.width = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        StringEmitLambdaN stringEmitLambdaN = new StringEmitLambdaN(this.width, continuation);
        // Each copy owns its receiver while the final width string is shared, so invocations on
        // different preferences objects stay independent.
        stringEmitLambdaN.preferences = obj;
        return stringEmitLambdaN;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        StringEmitLambdaN stringEmitLambdaN = (StringEmitLambdaN) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stringEmitLambdaN.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the set, so RAI_WIDTH is written only when the
        // resume value is not a failure.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(CommandParser.RAI_WIDTH, this.width);
        return Unit.INSTANCE;
    }
}
