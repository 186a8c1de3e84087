/*
 * Suspend lambda that puts its captured string under CommandParser.USER_NAME on a
 * MutablePreferences receiver. invoke creates a copy tied to that receiver, runs the body, which
 * never suspends, and returns Unit once the value is set or the body has thrown.
 */
package app.chat2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StringEmitLambdaZ extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final String userName;

    public StringEmitLambdaZ(String str, Continuation continuation) {
        super(2, continuation);
        this.userName = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        StringEmitLambdaZ stringEmitLambdaZ = new StringEmitLambdaZ(this.userName, continuation);
        // Keeping the receiver on the copy leaves this instance free to be invoked again for
        // another preferences object with the same userName.
        stringEmitLambdaZ.preferences = obj;
        return stringEmitLambdaZ;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        StringEmitLambdaZ stringEmitLambdaZ = (StringEmitLambdaZ) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        stringEmitLambdaZ.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, so USER_NAME is not touched in
        // that case.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.preferences).set(CommandParser.USER_NAME, this.userName);
        return Unit.INSTANCE;
    }
}
