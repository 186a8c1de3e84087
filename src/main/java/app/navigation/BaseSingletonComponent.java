/*
 * Abstract base listing everything the singleton component must serve. It covers the app entry
 * points ApplicationEntryPoint, AuthEntryPoint, ReportDraft, EmbeddingService and ApplyResult. It
 * also covers the fragment getContext flag entry point and the builder entry points for retained
 * and service components. SingletonComponentImpl implements all of these on top of its providers.
 */
package app.navigation;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseSingletonComponent
    implements ApplicationEntryPoint,
        app.auth.AuthEntryPoint,
        app.notifications.actions.ReportDraft,
        app.chat3.EmbeddingService,
        app.results.ApplyResult,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        SingletonComponent,
        GeneratedComponent {}
