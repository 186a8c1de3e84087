/*
 * A composable content lambda that uses kind to pick which auth step screen to draw with the
 * stored state and view model. Kind 0 draws the verification code step, 1 the authenticator step,
 * and any other kind the sign-up step.
 */
package app.auth2;

public final class AuthEventAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final AuthUiState $state;
    /**
     * Despite its name, this field holds the AuthViewModel passed to each step screen.
     */
    public final AuthViewModel $changed;

    /**
     * changedFlags is accepted but not stored.
     */
    public AuthEventAction(AuthUiState authUiState, AuthViewModel authViewModel, int changedFlags, int kind) {
        this.kind = kind;
        this.$state = authUiState;
        this.$changed = authViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        R.Composer composer = (R.Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                AuthScreensKt.VerificationCodeStep(this.$state, this.$changed, composer, R.d_2.a0(1));
                return kotlin.Unit.INSTANCE;
            case 1:
                AuthScreensKt.AuthenticatorStep(this.$state, this.$changed, composer, R.d_2.a0(1));
                return kotlin.Unit.INSTANCE;
            default:
                AuthScreensKt.SignUpStep(this.$state, this.$changed, composer, R.d_2.a0(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
