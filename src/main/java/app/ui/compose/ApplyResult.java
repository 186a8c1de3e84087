package app.ui.compose;

import android.app.Service;
import app.navigation.ServiceComponentImpl;
import app.navigation.SingletonComponentImpl;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Builder of the service component, bound to the singleton graph that made it.
 */
public final class ApplyResult implements ServiceComponentBuilder {
    public SingletonComponentImpl singletonCImpl;

    @Override
    public ServiceComponentBuilder service(Service service) {
        return this;
    }

    @Override
    public ServiceComponent build() {
        return new ServiceComponentImpl(singletonCImpl);
    }
}
