// Stand-in: Google Play services is not on this host; a Task here is already finished when it is made.
package com.google.android.gms.tasks;

/** A finished result of a Play services call: its value, or the exception it failed with. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** The value; a failed task throws, as the library's does (wrapped in a RuntimeException). */
    public T getResult() {
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    /** The task is finished when made, so a successful one calls the listener at once. */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    /** The task is finished when made, so a failed one calls the listener at once. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
