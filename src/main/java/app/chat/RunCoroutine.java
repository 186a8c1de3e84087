/*
 * Coroutine body that calls VectorDatabase.runTask once and then completes with Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs VectorDatabase.runTask in a coroutine and discards its return value. Unlike
 * RunAndCatchCoroutine, anything runTask throws propagates.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RunCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final VectorDatabase taskRunner;

  public RunCoroutine(final VectorDatabase taskRunner, final Continuation continuation) {
            super(2, continuation);
            this.taskRunner = taskRunner;
          }

  @Override
  public final Continuation create(final Object value,
      final Continuation continuation) {
    // The scope value is not stored; only taskRunner carries over into the new instance.
    return new RunCoroutine(taskRunner, continuation);
  }

  @Override
  public final Object invoke(final Object __scope,
      final Object __completion) {
    final RunCoroutine coroutine = (RunCoroutine)create((CoroutineScope) __scope, (Continuation) __completion);
    final Unit unit = Unit.INSTANCE;
    // The return of invokeSuspend is ignored and Unit is returned directly. Because the body never
    // suspends, runTask runs to completion before invoke returns.
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(final Object $result) {
    t3.q_2.G($result);
    VectorDatabase.runTask(taskRunner);
    return Unit.INSTANCE;
  }
}
