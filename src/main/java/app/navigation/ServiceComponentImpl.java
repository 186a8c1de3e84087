/*
 * Service component that keeps only the singleton component and injects the notification listener
 * from it.
 */
package app.navigation;

import app.notifications.actions.RequestProseContinuation;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import app.cache3.NotifRepository;
import com.ixrovio.rai.notifications.listener.RaiNotificationListener;

public final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent, RequestProseContinuation {
    public final SingletonComponentImpl singletonCImpl;

    public ServiceComponentImpl(SingletonComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectRaiNotificationListener(RaiNotificationListener listener) {
        // The listener's repository comes from provider2, the same provider that fills
        // NotificationActionReceiver in SingletonComponentImpl.
        listener.repository = (NotifRepository) singletonCImpl.provider2.get();
    }
}
