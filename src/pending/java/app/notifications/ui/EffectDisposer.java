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
    public final int id;
    public final Object owner;
    public final Object handle;

    /**
     * owner and handle are typed by id and each case casts them. A wrong pair for an id throws
     * ClassCastException on dispose.
     */
    public EffectDisposer(int id, Object o1, Object o2) {
        this.id = id;
        this.owner = o1;
        this.handle = o2;
    }

    @Override
    public void dispose() {
        Object handle = this.handle;
        Object owner = this.owner;
        // Ids 0 and 10 run the same removal, as do ids 1 and 11.
        switch (this.id) {
            case 0:
                ((androidx.lifecycle.w_2) owner).getLifecycle().c((ScreenLifecycleObserver) handle);
                return;
            case 1:
                ((androidx.lifecycle.w_2) owner).getLifecycle().c((LifecycleEventHandler) handle);
                return;
            case 2:
                C.v0_2 composition = (C.v0_2) owner;
                // Counter shared by several disposers. The view hooks are cleared only when it
                // reaches zero: s going from 2 to 1 keeps them, and from 1 to 0 clears them.
                int n = composition.s - 1;
                composition.s = n;
                if (n == 0) {
                    WeakHashMap weakHashMap = r1.S_2.a;
                    View view = (View) handle;
                    r1.H_2.u(view, null);
                    r1.S_2.j(view, null);
                    view.removeOnAttachStateChangeListener(composition.t);
                }
                return;
            case 3:
                ((Context) owner).getApplicationContext().unregisterComponentCallbacks((D0.Y_2) handle);
                return;
            case 4:
                ((Context) owner).getApplicationContext().unregisterComponentCallbacks((D0.Z_2) handle);
                return;
            case 5:
                ((View) owner).getViewTreeObserver().removeOnGlobalLayoutListener((D0.i_2) handle);
                return;
            case 6:
                ((F.X_2) owner).c.add(handle);
                return;
            case 7:
                ((I.P0_2) owner).d.remove((Function1) handle);
                return;
            case 8:
                ((c2.l) owner).o.c((d2.k_2) handle);
                return;
            case 9:
                // Every entry currently in the owner's list is passed through handle, so an empty
                // list does nothing.
                for (c2.l entry : (List<c2.l>) ((androidx.compose.runtime.State) owner).getValue()) {
                    ((androidx.navigation.compose.ComposeNavigator) handle).b().b(entry);
                }
                return;
            case 10:
                ((androidx.lifecycle.w_2) owner).getLifecycle().c((ScreenLifecycleObserver) handle);
                return;
            case 11:
                ((androidx.lifecycle.w_2) owner).getLifecycle().c((LifecycleEventHandler) handle);
                return;
            case 12:
                SpeechRecognizerController speechRecognizer = (SpeechRecognizerController) owner;
                // stopListening sits outside the try, so an exception from it skips the recognizer
                // teardown and the recorder release.
                speechRecognizer.stopListening();
                // Errors while destroying are logged and swallowed so the recorder below is still
                // released. recognizer is nulled before the state is reset to ReadyState.
                try {
                    SpeechRecognizer recognizer = speechRecognizer.recognizer;
                    if (recognizer != null) {
                        recognizer.destroy();
                    }
                    speechRecognizer.recognizer = null;
                    speechRecognizer.resetState();
                    kotlinx.coroutines.flow.MutableStateFlow flow = speechRecognizer.state;
                    ReadyState instance = ReadyState.INSTANCE;
                    flow.getClass();
                    flow.f(null, instance);
                } catch (Exception e) {
                    Log.e("SpeechRecognition", "Error destroying recognizer", e);
                }
                // A null recorder in handle is skipped.
                AudioRecorder audioRecorder = (AudioRecorder) ((androidx.compose.runtime.MutableState) handle).getValue();
                if (audioRecorder != null) {
                    audioRecorder.release();
                    return;
                }
                return;
            case 13:
                ((app.animation.G_2) owner).a.n((app.animation.D_2) handle);
                return;
            case 14:
                ((w.c0_2) owner).j.remove((w.c0_2) handle);
                return;
            default:
                // The default covers ids above 14 and negatives. The key is removed only when
                // handle's value is non-null.
                w.c0_2 animationRegistry = (w.c0_2) owner;
                app.animation.V_2 value = (app.animation.V_2) ((app.animation.W_2) handle).b.getValue();
                if (value != null) {
                    app.animation.Z_2 key = value.h;
                    animationRegistry.i.remove(key);
                }
        }
    }
}
