/*
 * Undoes one registration when a Compose disposable effect leaves composition, with id choosing
 * which kind of registration it was. owner is the object the registration was made on and handle
 * is what was registered; both must match the types the chosen branch casts to, or dispose throws
 * ClassCastException. Several ids share one undo step: lifecycle observer removal serves 0, 1, 8,
 * 10 and 11, and component callback removal serves 3 and 4. Each branch returns at once, so
 * exactly one cleanup runs per call.
 */
package app.notifications.ui;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;

import java.util.List;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;
import app.speech.SpeechRecognizerController;
import app.speech.ReadyState;
import app.speech.AudioRecorder;

// Runs the cleanup selected by id when the effect leaves composition.
public final class EffectDisposer implements androidx.compose.runtime.DisposableEffectResult {
    /**
     * Values 0 to 14 select explicit branches; any other value falls to the deferred-animation
     * removal in the default branch.
     */
    public final int id;
    public final Object owner;
    public final Object handle;

    public EffectDisposer(int id, Object o1, Object o2) {
        this.id = id;
        this.owner = o1;
        this.handle = o2;
    }

    @Override
    public void dispose() {
        Object handle = this.handle;
        Object owner = this.owner;
        switch (this.id) {
            // Removal goes through the owner's Lifecycle as read at dispose time; for ids 1 and 11
            // the handle must be a LifecycleEventHandler.
            case 0:
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().removeObserver((androidx.lifecycle.LifecycleObserver) handle);
                return;
            case 1:
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().removeObserver((LifecycleEventHandler) handle);
                return;
            case 2:
                androidx.compose.foundation.layout.WindowInsetsHolder composition = (androidx.compose.foundation.layout.WindowInsetsHolder) owner;
                // Counter shared by several disposers. The view hooks are cleared only when it
                // reaches zero: the library's decrementAccessors counts down and clears them.
                composition.decrementAccessors((View) handle);
                return;
            // Both callback ids go through getApplicationContext, so the same application context
            // is used whichever Context the effect captured.
            case 3:
                ((Context) owner).getApplicationContext().unregisterComponentCallbacks((android.content.ComponentCallbacks) handle);
                return;
            case 4:
                ((Context) owner).getApplicationContext().unregisterComponentCallbacks((android.content.ComponentCallbacks) handle);
                return;
            case 5:
                ((View) owner).getViewTreeObserver().removeOnGlobalLayoutListener((android.view.ViewTreeObserver.OnGlobalLayoutListener) handle);
                return;
            case 6:
                F.X_2.c(owner).add(handle);
                return;
            case 7:
                I.P0_2.d(owner).remove((Function1) handle);
                return;
            case 8:
                ((androidx.navigation.NavBackStackEntry) owner).getLifecycle().removeObserver((androidx.lifecycle.LifecycleObserver) handle);
                return;
            // Calls onTransitionComplete on the navigator for every entry currently in the State's
            // list; an empty list does nothing.
            case 9:
                for (androidx.navigation.NavBackStackEntry entry : (List<androidx.navigation.NavBackStackEntry>) ((androidx.compose.runtime.State) owner).getValue()) {
                    ((androidx.navigation.compose.ComposeNavigator) handle).onTransitionComplete(entry);
                }
                return;
            case 10:
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().removeObserver((androidx.lifecycle.LifecycleObserver) handle);
                return;
            case 11:
                ((androidx.lifecycle.LifecycleOwner) owner).getLifecycle().removeObserver((LifecycleEventHandler) handle);
                return;
            // The order is: stop listening, destroy and clear the recognizer, restore notification
            // sounds, publish ReadyState to resultFlow, then release the recorder.
            case 12:
                SpeechRecognizerController speechRecognizer = (SpeechRecognizerController) owner;
                // stopListening sits outside the try; it logs its own failures, so the recognizer
                // teardown and the recorder release still run.
                speechRecognizer.stopListening();
                // An exception anywhere from destroy onward is logged and swallowed. resultFlow
                // may then not reach ReadyState, but the recorder below is still released.
                try {
                    SpeechRecognizer recognizer = speechRecognizer.recognizer;
                    if (recognizer != null) {
                        recognizer.destroy();
                    }
                    // The field is cleared after destroy, so later code finds no recognizer to
                    // reuse.
                    speechRecognizer.recognizer = null;
                    speechRecognizer.restoreNotificationSounds();
                    kotlinx.coroutines.flow.MutableStateFlow flow = speechRecognizer.resultFlow;
                    ReadyState instance = ReadyState.instance;
                    flow.getClass();
                    flow.setValue(instance);
                } catch (Exception e) {
                    Log.e("SpeechRecognition", "Error destroying recognizer", e);
                }
                // The recorder is read from the MutableState when dispose runs, not when the
                // effect was created, and is skipped when null.
                AudioRecorder audioRecorder = (AudioRecorder) ((androidx.compose.runtime.MutableState) handle).getValue();
                if (audioRecorder != null) {
                    audioRecorder.release();
                    return;
                }
                return;
            // Ids 13, 14 and the default call Kotlin internal members, which Java can reach only
            // by their mangled $animation_core_release names.
            case 13:
                ((androidx.compose.animation.core.InfiniteTransition) owner).removeAnimation$animation_core_release((androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState) handle);
                return;
            case 14:
                ((androidx.compose.animation.core.Transition) owner).removeTransition$animation_core_release((androidx.compose.animation.core.Transition) handle);
                return;
            default:
                ((androidx.compose.animation.core.Transition) owner).removeAnimation$animation_core_release((androidx.compose.animation.core.Transition.DeferredAnimation) handle);
        }
    }
}
