/*
 * Context-available listener that injects MainActivity's fields once. It takes the activity's
 * generated component, treats it as ActivityComponentImpl, and copies instances from the singleton
 * component's providers into the activity's fields. The activity's injected flag turns later
 * callbacks into no-ops.
 */
package app.navigation;

import app.chat.VectorDatabase;
import app.chat2.AuthRepository;
import app.chat2.ChatSettingsRepository;
import app.embedding.MaintenanceManager;
import app.embedding2.EmbeddingService;
import app.speech.ActivityRecognitionManager;

import com.ixrovio.rai.MainActivity;

import dagger.hilt.internal.UnsafeCasts;

public final class MainActivityInjector implements g.b_2 {
    public final MainActivity activity;

    public MainActivityInjector(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(android.content.Context owner) {
        // The flag is set before any provider runs, so a repeated callback skips injection even if
        // a provider call below throws.
        if (!activity.injected) {
            activity.injected = true;
            MainActivityEntryPoint component = (MainActivityEntryPoint) activity.generatedComponent();
            MainActivity injectedActivity = (MainActivity) UnsafeCasts.unsafeCast(activity);
            // The component is cast straight to ActivityComponentImpl, so any other component type
            // here would throw ClassCastException.
            ActivityComponentImpl activityComponentImpl = (ActivityComponentImpl)component;
            SingletonComponentImpl singletonComponent = activityComponentImpl.singletonCImpl;
            injectedActivity.motionDetector = (ActivityRecognitionManager) singletonComponent.providerK.get();
            injectedActivity.settingsRepository = (ChatSettingsRepository) singletonComponent.provider14.get();
            injectedActivity.authRepository = (AuthRepository) singletonComponent.providerX.get();
            injectedActivity.maintenanceManager = (MaintenanceManager) singletonComponent.providerR.get();
            VectorDatabase vectorDatabase = (VectorDatabase) singletonComponent.lazySlot.get();
            EmbeddingService injectedValue = (EmbeddingService) singletonComponent.provider17.get();
        }
    }
}
