/*
 * Activity-scoped component that keeps references to the singleton and retained components and
 * passes them on. The fragment builder receives all three of them, while the ViewModel factory and
 * the ViewModel builder receive only the singleton and retained ones. getViewModelKeys publishes
 * the 30 ViewModel class names that may be created. getHiltInternalFactoryFactory pairs that key
 * set with a fresh ViewModelComponentBuilderImpl, so each ViewModel's component is built from the
 * same two parents this activity holds. Every builder method here creates a new object on each
 * call, and nothing is cached.
 */
package app.navigation;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

public final class ActivityComponentImpl extends MainActivityComponent
{
    /**
     * Points at this same instance and is set first in the constructor, so it is already present
     * when fragment builders receive it as their activity component.
     */
    public final ActivityComponentImpl self;

    public final ActivityRetainedComponentImpl retainedCImpl;

    public final SingletonComponentImpl singletonCImpl;

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // The builder gets all three parents, one field at a time, before it is returned, so
        // components it builds can reach singleton, retained and activity bindings.
        app.ui.compose.EmbeddingService builder = new app.ui.compose.EmbeddingService();
        builder.singletonCImpl = singletonCImpl;
        builder.activityRetainedCImpl = retainedCImpl;
        builder.activityCImpl = self;
        return builder;
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // The view builder starts with no view; one is set through view() before build() checks
        // for it.
        return new  ViewComponentBuilderImpl();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // A new ViewModel component builder is made on each call and paired with the key set from
        // getViewModelKeys, so the factory has both the class names it serves and the parents
        // their components are built from.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new app.navigation.ViewModelComponentBuilderImpl(singletonCImpl, retainedCImpl));
    }

    public ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
            ActivityRetainedComponentImpl retainedCImpl)
    {
        self = this;
        this.singletonCImpl = singletonCImpl;
        this.retainedCImpl = retainedCImpl;
    }

    @Override
    public Map getViewModelKeys(){
        com.google.common.base.Preconditions.checkArgument(30 >= 0, "expectedSize cannot be negative but was: %s", 30);
        // 30 is the expected size and equals the number of entries put below, so change it
        // together with the list.
        B4.f_2 keys = new B4.f_2(30);
        Boolean present = Boolean.TRUE;
        keys.s("app.auth2.AuthViewModel", present);
        keys.s("app.chat4.ChatViewModel2", present);
        keys.s("app.cloudkey.CloudKeyViewModel", present);
        keys.s("app.chat4.HomeViewModel", present);
        keys.s("app.chat5.ChatViewModel", present);
        keys.s("app.settings2.ReferralViewModel", present);
        keys.s("app.messaging.ExportViewModel", present);
        keys.s("app.chat4.ChatViewModel", present);
        keys.s("app.facts.MemoryViewModel", present);
        keys.s("app.account.AccountViewModel", present);
        keys.s("app.library.LibraryViewModel", present);
        keys.s("app.chatui.ChatFragmentState", present);
        keys.s("app.facts.FactsViewModel", present);
        keys.s("app.notifications.ui.VoiceAssistantViewModel", present);
        keys.s("app.notifications.ui.NotificationSettingsViewModel", present);
        keys.s("app.notifications.ui.ReportViewModel", present);
        keys.s("app.feature.usage.LlmViewModel", present);
        keys.s("app.settings2.ProfilesViewModel", present);
        keys.s("app.project.ProjectEditorViewModel", present);
        keys.s("app.project.ProjectViewModel", present);
        keys.s("app.project.MoveViewModel", present);
        keys.s("app.chat4.RealtimeVoiceViewModel", present);
        keys.s("app.schedule.ui.ScheduledEditorViewModel", present);
        keys.s("security.SecurityViewModel", present);
        keys.s("app.settings.SettingsViewModel", present);
        keys.s("app.chat4.PasskeyNudgeViewModel", present);
        keys.s("app.settings.SettingsBaseViewModel", present);
        keys.s("app.feature.ai.SubscriptionViewModel", present);
        keys.s("app.facts.StatusViewModel", present);
        keys.s("app.settings.UsageViewModel", present);
        com.google.common.collect.ImmutableMap keyMap = keys.d();
        return new m5.e_2(keyMap);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call returns a new builder tied to the same singleton and retained components.
        return new ViewModelComponentBuilderImpl(singletonCImpl, retainedCImpl);
    }
}
