// Stand-in: Google Play services is not on this host; thrown by Task.getResult() of a failed task, as the library's.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
