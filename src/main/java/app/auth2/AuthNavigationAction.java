/*
 * Runs one of two AuthViewModel actions when called, picked by kind. Kinds 0 and 1 both clear the
 * entry, and every other kind resets to the email step. Each call returns Unit.
 */
package app.auth2;

public final class AuthNavigationAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final AuthViewModel $viewModel;

    public AuthNavigationAction(AuthViewModel authViewModel, int kind) {
        this.kind = kind;
        this.$viewModel = authViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$viewModel.clearEntry();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.$viewModel.clearEntry();
                return kotlin.Unit.INSTANCE;
            // Every kind other than 0 or 1, including negative values, lands here.
            default:
                this.$viewModel.resetToEmail();
                return kotlin.Unit.INSTANCE;
        }
    }
}
