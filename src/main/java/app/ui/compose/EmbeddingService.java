package app.ui.compose;

import androidx.fragment.app.Fragment;
import app.navigation.ActivityComponentImpl;
import app.navigation.ActivityRetainedComponentImpl;
import app.navigation.FragmentComponentImpl;
import app.navigation.SingletonComponentImpl;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builder of the fragment component, bound to the singleton, retained and activity components
 * that made it.
 */
public final class EmbeddingService implements FragmentComponentBuilder {
    public SingletonComponentImpl singletonCImpl;

    public ActivityRetainedComponentImpl activityRetainedCImpl;

    public ActivityComponentImpl activityCImpl;

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public FragmentComponent build() {
        return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
}
