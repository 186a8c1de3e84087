/*
 * Suspend lambda that sets its captured string under CommandParser.RAI_TEXT_SIZE on the
 * MutablePreferences passed in. invoke obtains a receiver-bound copy from create, runs the body at
 * once and returns Unit; the body has no suspension point, so the set is done when invoke returns.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StringEmitLambdaJ extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final String size;

    public StringEmitLambdaJ(String str, Continuation continuation) {
        super(2, continuation);
        this.size = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        StringEmitLambdaJ stringEmitLambdaJ = new StringEmitLambdaJ(this.size, continuation);
        // The receiver lives on the copy only, so repeated invocations do not share a preferences
        // field; the captured string is final and reused as is.
        stringEmitLambdaJ.preferences = obj;
        return stringEmitLambdaJ;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        StringEmitLambdaJ stringEmitLambdaJ = (StringEmitLambdaJ) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stringEmitLambdaJ.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // ResultKt.throwOnFailure rethrows a failure handed in as the resume value, and the key is
        // then left unset.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(CommandParser.RAI_TEXT_SIZE, this.size);
        return Unit.INSTANCE;
    }
}
