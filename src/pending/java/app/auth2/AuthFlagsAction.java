/*
 * A composable content lambda that calls AuthScreensKt.ActionButton again with a stored string,
 * three flags, a callback and two change values. It passes them in the order in which the fields
 * are declared.
 */
package app.auth2;

public final class AuthFlagsAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $onContinue;
    public final boolean $label;
    public final boolean $status;
    public final boolean $isLoading;
    public final kotlin.jvm.functions.Function0 $enabled;
    public final int $changed;
    public final int $changed1;

    /**
     * Each parameter is stored in the field with the same name, and nothing is checked.
     */
    public AuthFlagsAction(String onContinue, boolean label, boolean status, boolean isLoading, kotlin.jvm.functions.Function0 enabled, int changed, int changed1) {
        this.$onContinue = onContinue;
        this.$label = label;
        this.$status = status;
        this.$isLoading = isLoading;
        this.$enabled = enabled;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        invoke((R.Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(R.Composer composer, int changed) {
        // $changed is ORed with 1 before R.d_2.a0, so 4 becomes 5 and 5 stays 5. $changed1 goes
        // through unchanged, and the changed argument of this call is unused.
        AuthScreensKt.ActionButton(this.$onContinue, this.$label, this.$status, this.$isLoading, this.$enabled, composer, R.d_2.a0(this.$changed | 1), this.$changed1);
    }
}
