package app.future;

/**
 * Implementation of a {@link FutureBase} future that may be explicitly set to an arbitrary value.
 */
public final class ValueFuture extends FutureBase {

  /** Completes this future with a value. */
  public boolean complete(Object value) {
    // Null is stored as NULL because null means pending; only the first call returns true.
    if (HELPER.casValue(this, null, value != null ? value : NULL)) {
      releaseWaiters(this);
      return true;
    }
    return false;
  }

  /** Not supported; always throws. */
  @Override
  public boolean setException(Throwable throwable) {
    throw null;
  }
}
