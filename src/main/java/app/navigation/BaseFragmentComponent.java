/*
 * Abstract base that combines Hilt's fragment component with the entry points for the fragment
 * ViewModel factory and for view-with-fragment builders; FragmentComponentImpl implements both.
 */
package app.navigation;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseFragmentComponent
    implements FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        GeneratedComponent {}
