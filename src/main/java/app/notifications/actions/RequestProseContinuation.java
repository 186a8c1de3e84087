package app.notifications.actions;

import com.ixrovio.rai.notifications.listener.RaiNotificationListener;

/**
 * The notification listener's generated Hilt injector, installed in the service component.
 */
public interface RequestProseContinuation {
    void injectRaiNotificationListener(RaiNotificationListener listener);
}
