// Stand-in: Google Play services is not on this host; the listener a finished Task hands its value to.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
