/*
 * Builder for one ViewModel's component. It keeps the singleton and retained components given at
 * construction and collects a SavedStateHandle and a ViewModelLifecycle through fluent setters.
 * Both values are checked before build(), which returns a new ViewModelComponentImpl made from the
 * two parents and the handle.
 */
package app.navigation;

import androidx.lifecycle.SavedStateHandle;

import app.util.AppUtils;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    public final SingletonComponentImpl singletonCImpl;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilderImpl(SingletonComponentImpl singletonCImpl,
            ActivityRetainedComponentImpl activityRetainedCImpl)
    {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // Nulls are refused at set time, so build() sees a null handle only when this setter was
        // never called.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // Both values are checked before the component is built, with the handle checked first.
        AppUtils.checkProvided(savedStateHandle, SavedStateHandle.class);
        AppUtils.checkProvided(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
}
