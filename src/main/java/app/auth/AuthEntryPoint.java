package app.auth;

import com.ixrovio.rai.notifications.listener.NotificationActionReceiver;

/**
 * The notification action receiver's generated Hilt injector, installed in the application graph.
 */
public interface AuthEntryPoint {
    void injectNotificationActionReceiver(NotificationActionReceiver receiver);
}
