/*
 * Calls a stored one-argument callback with the stored string when invoked, returning Unit.
 */
package app.schedule.ui;

import app.notifications.ui.ReportMapper;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PresetCallbackLambda implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final Function1 callback;
    public final String value;

    public PresetCallbackLambda(int variant, String value, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Variants 0 and 2 and every other value pass the string itself. Only variant 1 wraps it
        // as new ReportMapper(value, 15).
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.value);
                return unit;
            case 1:
                this.callback.invoke(new ReportMapper(this.value, 15));
                return unit;
            case 2:
                this.callback.invoke(this.value);
                return unit;
            default:
                this.callback.invoke(this.value);
                return unit;
        }
    }
}
