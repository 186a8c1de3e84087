/*
 * Runs a stored one-argument callback with a fixed value chosen by variant, then returns Unit.
 */
package app.schedule.ui;

import app.chat.ui.IconBuilderLambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class MediaTypeLambda implements kotlin.jvm.functions.Function0<Object> {
    public final int variant;
    public final Function1 callback;

    public MediaTypeLambda(Function1 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Variants map as follows: 0 passes a new IconBuilderLambda built with 16, 1 and 2 pass
        // false, 3 and 5 pass "research", and 4 and every other value pass "image". The callback's
        // own result is discarded.
        switch (this.variant) {
            case 0:
                this.callback.invoke(new IconBuilderLambda(16));
                return unit;
            case 1:
                this.callback.invoke(Boolean.FALSE);
                return unit;
            case 2:
                this.callback.invoke(Boolean.FALSE);
                return unit;
            case 3:
                this.callback.invoke("research");
                return unit;
            case 4:
                this.callback.invoke("image");
                return unit;
            case 5:
                this.callback.invoke("research");
                return unit;
            default:
                this.callback.invoke("image");
                return unit;
        }
    }
}
