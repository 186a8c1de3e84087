/*
 * Hilt base class for the notification action receiver. Its onReceive injects the receiver's
 * fields from the application-level component, at most once per instance, before a subclass
 * handles the broadcast.
 */
package com.ixrovio.rai.notifications.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of the receiver: it gets its fields from the application graph when a
 * broadcast arrives.
 */
public abstract class Hilt_NotificationActionReceiver extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    protected void inject(Context context) {
        // Double-checked locking: the volatile flag skips the lock once it is set. The second
        // check under the lock stops two threads from injecting the same instance twice.
        if (!injected) {
            synchronized (injectedLock) {
                if (!injected) {
                    ((app.auth.AuthEntryPoint) BroadcastReceiverComponentManager.generatedComponent(context)).injectNotificationActionReceiver(UnsafeCasts.<NotificationActionReceiver>unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
    }
}
