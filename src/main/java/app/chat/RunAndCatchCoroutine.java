/*
 * Wraps one VectorDatabase.runTask call as a Kotlin coroutine body taking a scope and a
 * Continuation. invoke builds a fresh instance through create, storing the scope on it, then runs
 * invokeSuspend with Unit. The body calls runTask without suspending and returns its value, or
 * null when a Throwable was caught or the value itself is a Result.Failure.
 */
package app.chat;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs VectorDatabase.runTask in a coroutine and turns anything it throws into a null result.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RunAndCatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object scope;
  public final VectorDatabase taskRunner;

          public RunAndCatchCoroutine(final VectorDatabase taskRunner, final Continuation continuation) {
            super(2, continuation);
            this.taskRunner = taskRunner;
          }

          @Override
          public final Continuation create(final Object value,
              final Continuation continuation) {
            // Each start gets a new instance that keeps taskRunner but has its own continuation
            // and scope.
            final RunAndCatchCoroutine finalCompletion = new RunAndCatchCoroutine(taskRunner, continuation);
            finalCompletion.scope = value;
            return finalCompletion;
          }

          @Override
          public final Object invoke(final Object __scope,
              final Object __completion) {
            return ((RunAndCatchCoroutine)create((CoroutineScope) __scope, (Continuation) __completion)).invokeSuspend(Unit.INSTANCE);
          }

          @Override
          public final Object invokeSuspend(final Object $result) {
            t3.q_2.G($result);
            final VectorDatabase runner = this.taskRunner;
            Object value;
            try {
              value = VectorDatabase.runTask(runner);
            } catch (Throwable e) {
              value = t3.q_2.B(e);
            }
            // A failed run yields null instead of rethrowing
            return value instanceof Result.Failure ? null : value;
          }
}
