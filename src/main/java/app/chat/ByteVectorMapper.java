/*
 * Turns a (byte array, number) pair into the number's int value, as a Kotlin suspend lambda of
 * three parameters that finishes without suspending. The byte array is cast but not otherwise
 * used. Each invoke builds a fresh instance, stores the int in value, and runs invokeSuspend on
 * it, which returns that int boxed.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class ByteVectorMapper extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public int value;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        byte[] bytes = (byte[]) obj;
        // intValue truncates fractional numbers, so 7L gives 7 and 2.9 gives 2.
        int intValue = ((Number) obj2).intValue();
        Continuation continuation = (Continuation) obj3;

        ByteVectorMapper lambda = new ByteVectorMapper(3, continuation);
        lambda.value = intValue;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = this.value;

        return new Integer(i);
    }

    public ByteVectorMapper(int i, Continuation continuation) {
        super(i, continuation);
    }
}
