/*
 * Retained component that sits between the singleton component and each activity component. It
 * hands every new ActivityComponentBuilderImpl the singleton component and itself, and it exposes
 * the retained lifecycle through a provider created once in the constructor.
 */
package app.navigation;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ActivityRetainedComponentImpl extends BaseActivityRetainedComponent {
    public final m5.f_2 activityRetainedLifecycleProvider;

    public final ActivityRetainedComponentImpl self;

    public final SingletonComponentImpl singletonCImpl;

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilderImpl(singletonCImpl, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {

        return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl) {

        this.self = this;
        this.singletonCImpl = singletonCImpl;
        // The provider is built once per retained component, so every call to
        // getActivityRetainedLifecycle goes through the same wrapped provider.
        this.activityRetainedLifecycleProvider = m5.b_2.c(new ActivityRetainedLifecycleProvider());
    }

}
