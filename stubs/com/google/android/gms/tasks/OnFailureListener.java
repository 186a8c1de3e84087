// Stand-in: Google Play services is not on this host; the listener a failed Task hands its exception to.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
