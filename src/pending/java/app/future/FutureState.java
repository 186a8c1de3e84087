package app.future;

/**
 * Future state behind a {@link WeakFuture}; while pending it reports the tag of its {@link Completer}.
 */
public final class FutureState extends FutureBase {
  /**
   * The owner's weak reference tells whether the completer is still alive.
   */
  public final WeakFuture owner;

  public FutureState(WeakFuture internalFuture) {
    owner = internalFuture;
  }

  @Override
  public final String pendingToString() {
    // A cleared reference means the completer's finalizer will fail this future.
    Object futureHandle = owner.ref.get();
    if (futureHandle != null) {
      return "tag=[" + ((Completer) futureHandle).tag + "]";
    } else {
      return "Completer object has been garbage collected, future will fail soon";
    }
  }
}
