/*
 * Completes a linked WeakFuture's state with a value or exception, then drops its links to future,
 * pendingSetter and tag. Its finalizer fails a still-pending future with a CompleterException
 * naming the tag, and completes pendingSetter with null if no setter ran.
 */
package app.future;

public final class Completer {

    /** Optional data for debugging purposes */
    public Object tag;
    public WeakFuture future;
    public ValueFuture pendingSetter;
    public boolean completed;

    public void set(Object value) {
        // completed is set before any check, so even a call made after the future was cancelled
        // stops the finalizer from completing pendingSetter.
        completed = true;
        WeakFuture future = this.future;
        if (future != null) {
            FutureState state = future.state;
            // Null is stored as FutureBase.NULL so the expected null in the swap still means
            // unset; if the swap fails, the links stay in place.
            if (FutureBase.HELPER.casValue(state, null, value != null ? value : FutureBase.NULL)) {
                FutureBase.releaseWaiters(state);
                this.pendingSetter = null;
                this.future = null;
                tag = null;
            }
        }
    }

    public void setException(Throwable throwable) {
        completed = true;
        WeakFuture future = this.future;
        if (future != null) {
            if (future.state.setException(throwable)) {
                this.pendingSetter = null;
                this.future = null;
                tag = null;
            }
        }
    }

    @Override
    public final void finalize() {
        WeakFuture future = this.future;
        if (future != null) {
            FutureState state = future.state;
            if (!state.isDone()) {
                state.setException(
                        new CompleterException(
                                "The completer object was garbage collected - this future would otherwise never complete. "
                                        + "The tag was: "
                                        + tag, 1));
            }
        }
        if (!this.completed) {
            ValueFuture pendingSetter = this.pendingSetter;
            if (pendingSetter != null) {
                pendingSetter.complete(null);
            }
        }
    }
}
