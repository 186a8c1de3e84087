/*
 * A composable content lambda with two forms, chosen by the constructor. The first form sets kind
 * 0 and calls LegalAcceptScreens.showLegalSheet again with a list, three strings, a one-argument
 * callback, a flag and two callbacks. The second form sets kind 1 and calls
 * VoiceScreenKt.VoiceControls again from a RealtimeVoiceUiState and its callbacks. Fields typed
 * Object hold different types for each kind, and invoke casts them back.
 */
package app.auth2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.chat4.RealtimeVoiceUiState;
import app.chat4.VoiceScreenKt;

public final class DeferredAuthRunner implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * $action, $arg0, $onNext and $supportClickJob are typed Object because kind 0 stores strings
     * or a list in them and kind 1 stores voice screen values.
     */
    public final Object $action;
    public final Object $arg0;
    public final boolean $arg1;
    public final kotlin.jvm.functions.Function0 $label;
    public final Object $onNext;
    public final kotlin.jvm.functions.Function0 $onSuccess;
    public final int kind;
    public final Function1 $standardDispatcher;
    public final Object $supportClickJob;

    /**
     * The changed argument is not stored.
     */
    public DeferredAuthRunner(List arg0, String onNext, String action, Function1 standardDispatcher, boolean arg1, String supportClickJob, kotlin.jvm.functions.Function0 label, kotlin.jvm.functions.Function0 onSuccess, int changed) {
        this.kind = 0;
        // Reading this static field makes sure the LegalTab class is initialized, and the value
        // itself is discarded.
        LegalTab[] tabs = LegalTab.$VALUES;
        this.$arg0 = arg0;
        this.$onNext = onNext;
        this.$action = action;
        this.$standardDispatcher = standardDispatcher;
        this.$arg1 = arg1;
        this.$supportClickJob = supportClickJob;
        this.$label = label;
        this.$onSuccess = onSuccess;
    }

    public DeferredAuthRunner(RealtimeVoiceUiState realtimeVoiceUiState, Function1 standardDispatcher, kotlin.jvm.functions.Function0 label, Function1 onNext, kotlin.jvm.functions.Function0 onSuccess, d0.o_2 action, boolean arg1, kotlin.jvm.functions.Function0 supportClickJob, int changed) {
        this.kind = 1;
        this.$arg0 = realtimeVoiceUiState;
        this.$standardDispatcher = standardDispatcher;
        this.$label = label;
        this.$onNext = onNext;
        this.$onSuccess = onSuccess;
        this.$action = action;
        this.$arg1 = arg1;
        this.$supportClickJob = supportClickJob;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object action = this.$action;
        Object onNext = this.$onNext;
        Object arg0 = this.$arg0;
        Object supportClickJob = this.$supportClickJob;
        // Only the two constructors set kind, so it is always 0 or 1, and 1 falls to default.
        switch (this.kind) {
            case 0:
                ((Number) changed).intValue();
                LegalTab[] tabs = LegalTab.$VALUES;
                // The incoming changed value is ignored, and R.d_2.a0(7) is passed here, while the
                // voice branch passes R.d_2.a0(1).
                LegalAcceptScreens.showLegalSheet((List) arg0, (String) onNext, (String) action, this.$standardDispatcher, this.$arg1, (String) supportClickJob, this.$label, this.$onSuccess, (R.Composer) composer, R.d_2.a0(7));
                return unit;
            default:
                ((Number) changed).intValue();
                // The casts to Function1, d0.o_2 and kotlin.jvm.functions.Function0 hold only for objects built by
                // the second constructor.
                VoiceScreenKt.VoiceControls((RealtimeVoiceUiState) arg0, this.$standardDispatcher, this.$label, (Function1) onNext, this.$onSuccess, (d0.o_2) action, this.$arg1, (kotlin.jvm.functions.Function0) supportClickJob, (R.Composer) composer, R.d_2.a0(1));
                return unit;
        }
    }
}
