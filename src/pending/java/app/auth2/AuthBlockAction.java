/*
 * A composable content lambda that calls LegalAcceptScreens.acceptRow again with the two stored
 * flags and the cancel callback.
 */
package app.auth2;

public final class AuthBlockAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $label;
    public final boolean $enabled;
    public final kotlin.jvm.functions.Function0 $cancel;

    /**
     * The changed argument is accepted but not stored.
     */
    public AuthBlockAction(boolean label, boolean enabled, kotlin.jvm.functions.Function0 cancel, int changed) {
        this.$label = label;
        this.$enabled = enabled;
        this.$cancel = cancel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        invoke((R.Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(R.Composer composer, int changed) {
        // The incoming changed value is ignored, and R.d_2.a0(7) is passed on every call.
        LegalAcceptScreens.acceptRow(this.$label, this.$enabled, this.$cancel, composer, R.d_2.a0(7));
    }
}
