/*
 * Builds the activity-retained component: the builder keeps the singleton component it was created
 * with and hands it to every ActivityRetainedComponentImpl it builds.
 */
package app.builders;

import app.navigation.ActivityRetainedComponentImpl;
import app.navigation.SingletonComponentImpl;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builder of the activity-retained component, bound to the singleton graph that made it.
 */
public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
    public final SingletonComponentImpl singletonCImpl;

    public RetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is not stored; returning this only keeps the builder chain going.
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Each call creates a new component around the same singleton component, with nothing
        // cached here.
        return new ActivityRetainedComponentImpl(singletonCImpl);
    }
}
