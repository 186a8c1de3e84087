/*
 * Fragment-level component that keeps only its activity component. It returns a new
 * view-with-fragment builder on each call and hands ViewModel factory requests to the activity.
 */
package app.navigation;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentComponentImpl extends BaseFragmentComponent {
    public final ActivityComponentImpl activityCImpl;

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewWithFragmentComponentBuilderImpl();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments therefore get the same ViewModel key set and parent components as their
        // activity, with a new builder on each call.
        return activityCImpl.getHiltInternalFactoryFactory();
    }

    public FragmentComponentImpl(
            SingletonComponentImpl singletonCImpl,
            ActivityRetainedComponentImpl retainedCImpl,
            ActivityComponentImpl activityCImpl) {
        this.activityCImpl = activityCImpl;
    }

}
