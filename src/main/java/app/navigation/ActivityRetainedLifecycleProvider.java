/*
 * Provider whose get() asks Hilt's retained-lifecycle module factory for the
 * ActivityRetainedLifecycle on each call; ActivityRetainedComponentImpl wraps it once.
 */
package app.navigation;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

public final class ActivityRetainedLifecycleProvider implements m5.f_2 {

    @Override
    public Object get() {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
