/*
 * FragmentActivity base that lazily owns a Hilt ActivityComponentManager and registers an injector
 * that fills MainActivity's fields once a context is available. In onCreate it fetches the
 * SavedStateHandleHolder from the manager, but only when the application is a Hilt component
 * manager. onDestroy clears that holder. The default ViewModel provider factory is routed through
 * Hilt, wrapping the framework's own factory.
 */
package app.navigation;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ixrovio.rai.MainActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class BaseMainActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
    /**
     * MainActivityInjector sets this before it injects, so a second context-available callback
     * does nothing.
     */
    public boolean injected = false;

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public SavedStateHandleHolder savedStateHandleHolder;

    public BaseMainActivity() {
        // The constructor casts itself to MainActivity, so a subclass other than MainActivity
        // would throw ClassCastException here.
        addOnContextAvailableListener(new MainActivityInjector((MainActivity) this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field is read once into a local, and the lock is
        // taken and the field checked again only when that read is null, so concurrent callers
        // create at most one manager.
        ActivityComponentManager activityComponentManager = componentManager;
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                activityComponentManager = componentManager;
                if (activityComponentManager == null) {
                    activityComponentManager = new ActivityComponentManager(this);
                    componentManager = activityComponentManager;
                }
            }
        }
        return activityComponentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is fetched only when the application is itself a Hilt component manager;
        // otherwise it stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            SavedStateHandleHolder holder = savedStateHandleHolder;
            // An invalid holder is given the activity's default ViewModel creation extras before
            // any ViewModel is created from it.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = savedStateHandleHolder;
        if (holder != null) {
            holder.clear();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
