// Stand-in: Google Play services is not on this host; requests succeed and no activity updates are ever sent.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

public class ActivityRecognitionClient {
    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        return Task.succeeded(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        return Task.succeeded(null);
    }
}
