/*
 * Each Future method works through the FutureState created here, while the Completer is held only
 * through a WeakReference. Once nothing else holds the completer it can be collected, and its
 * finalizer then fails this future instead of leaving it pending.
 */
package app.future;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future whose value is set through a {@link Completer}, which it only holds weakly.
 */
public final class WeakFuture implements ListenableFuture<Object> {

  public final FutureState state;
  public final WeakReference<Completer> ref;

  public WeakFuture(Completer completer) {
    this.state = new FutureState(this);
    this.ref = new WeakReference<>(completer);
  }

  @Override
  public void addListener(Runnable listener, Executor exec) {
    state.addListener(listener, exec);
  }

  @Override
  public boolean cancel(boolean mayInterrupt) {
    // The completer is fetched before cancelling; if the cancel succeeded and it is still alive,
    // its tag and future link are cleared and its pendingSetter is completed with null.
    Completer futureHandle = ref.get();
    boolean wasCancelled = state.cancel(mayInterrupt);
    if (wasCancelled && futureHandle != null) {
      futureHandle.tag = null;
      futureHandle.future = null;
      futureHandle.pendingSetter.complete(null);
    }
    return wasCancelled;
  }

  @Override
  public Object get() throws InterruptedException, ExecutionException {
    return state.get();
  }

  @Override
  public Object get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return state.get(timeout, unit);
  }

  @Override
  public boolean isCancelled() {
    // True only when the stored value is a Cancellation marker, not after a normal or exceptional
    // completion.
    return state.value instanceof Cancellation;
  }

  @Override
  public boolean isDone() {
    return state.isDone();
  }

  @Override
  public String toString() {
    return state.toString();
  }
}
