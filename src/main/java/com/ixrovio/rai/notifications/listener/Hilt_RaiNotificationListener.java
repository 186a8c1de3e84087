/*
 * Hilt base class for the notification listener service. onCreate first injects the service's
 * fields from a service-scoped component, which componentManager builds lazily. Only then does it
 * call the platform onCreate, so the fields are set before any subclass code runs.
 */
package com.ixrovio.rai.notifications.listener;

import android.service.notification.NotificationListenerService;
import app.notifications.actions.RequestProseContinuation;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's generated base of the notification listener: the service gets its fields from the service
 * component before its own onCreate runs.
 */
public abstract class Hilt_RaiNotificationListener extends NotificationListenerService implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked locking on the volatile field gives each service one
        // ServiceComponentManager, and generatedComponent reuses it.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag makes injection a one-time step per instance.
        if (!injected) {
            injected = true;
            ((RequestProseContinuation) generatedComponent()).injectRaiNotificationListener(UnsafeCasts.<RaiNotificationListener>unsafeCast(this));
        }
    }
}
