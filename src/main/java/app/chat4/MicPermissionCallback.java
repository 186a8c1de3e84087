/*
 * Handles the result of a microphone permission request, which arrives as a Boolean. A grant sets
 * onGranted to true. A denial either sets onDenied to true or shows a short toast, depending on
 * the context and a check made on the activity. The two modes differ only in the toast wording.
 */
package app.chat4;

import android.app.Activity;
import android.content.Context;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MicPermissionCallback implements Function1 {
    // 0 is the voice prompt, any other value the dictation prompt
    public final int mode;
    public final Context context;
    public final MutableState onGranted;
    public final MutableState onDenied;

    public MicPermissionCallback(Context context, MutableState onGranted, MutableState onDenied, int mode) {
        this.mode = mode;
        this.context = context;
        this.onGranted = onGranted;
        this.onDenied = onDenied;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean, or this cast throws.
        boolean granted = ((Boolean) obj).booleanValue();
        switch (this.mode) {
            case 0:
                if (granted) {
                    this.onGranted.setValue(Boolean.TRUE);
                } else {
                    Context ctx = this.context;
                    // A context that is not an Activity cannot be checked, so it always goes to
                    // onDenied.
                    Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
                    // The toast appears only when the context is an Activity and e1.f_2.a returns
                    // true for RECORD_AUDIO; in that case onDenied is left unchanged.
                    if (activity == null || !e1.f_2.a(activity, android.Manifest.permission.RECORD_AUDIO)) {
                        this.onDenied.setValue(Boolean.TRUE);
                    } else {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        android.widget.Toast.makeText(this.context, "Voice needs the microphone. Allow it to talk to RAI.", 0).show();
                    }
                }
                return Unit.INSTANCE;

            default:
                if (granted) {
                    this.onGranted.setValue(Boolean.TRUE);
                } else {
                    Context ctx2 = this.context;
                    Activity activity2 = ctx2 instanceof Activity ? (Activity) ctx2 : null;
                    if (activity2 == null || !e1.f_2.a(activity2, android.Manifest.permission.RECORD_AUDIO)) {
                        this.onDenied.setValue(Boolean.TRUE);
                    } else {
                        android.widget.Toast.makeText(this.context, "Dictation needs the microphone. Allow it to talk to RAI.", 0).show();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
