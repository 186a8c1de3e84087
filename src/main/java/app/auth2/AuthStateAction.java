/*
 * Runs one auth step action when called, picked by kind: 0 verifies the code, 1 submits the email,
 * and any other kind handles the authenticator-code step. Each branch first passes the
 * FocusManager to i0.g_2.a and then acts on the shared AuthViewModel. The default branch reads one
 * AuthUiState snapshot from the view model's _uiState flow. From its loading flag, pending ticket
 * and code length it then chooses to clear the entry, set a prompt message, or start verification.
 */
package app.auth2;

import androidx.lifecycle.ViewModelKt;

public final class AuthStateAction implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final androidx.compose.ui.focus.FocusManager $action;
    public final AuthViewModel $viewModel;

    public AuthStateAction(androidx.compose.ui.focus.FocusManager focusManager, AuthViewModel authViewModel, int kind) {
        this.kind = kind;
        this.$action = focusManager;
        this.$viewModel = authViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                i0.g_2.a(this.$action);
                this.$viewModel.verifyCode();
                return kotlin.Unit.INSTANCE;
            case 1:
                i0.g_2.a(this.$action);
                this.$viewModel.submitEmail();
                return kotlin.Unit.INSTANCE;
            default:
                i0.g_2.a(this.$action);
                AuthViewModel authViewModel = this.$viewModel;
                kotlinx.coroutines.flow.MutableStateFlow<AuthUiState> mutableStateFlow = authViewModel._uiState;
                AuthUiState authUiState = (AuthUiState) mutableStateFlow.getValue();
                // While the state is loading, the branch does nothing and only returns Unit.
                if (!authUiState.isLoading()) {
                    String pendingTicket = authUiState.getPendingTicket();
                    // With no pending ticket there is nothing to verify against, so the entry is
                    // cleared instead.
                    if (pendingTicket == null) {
                        authViewModel.clearEntry();
                    } else if (authUiState.getCode().length() < 6) {
                        // Copies every field unchanged except the sixth argument, which becomes
                        // the prompt text. For example, a code "12345" has length 5, which is less
                        // than 6, so the prompt is set and no verification starts.
                        AuthUiState authUiStateCopy$default = authUiState.copy(authUiState.isLoading(), authUiState.getStep(), authUiState.getEmail(), authUiState.getCode(), authUiState.getCodeSentTo(), "Enter the code from your authenticator app", authUiState.getGoogleError(), authUiState.getInfoMessage(), authUiState.getShowLegal(), authUiState.getLegalDocs(), authUiState.getLegalKind(), authUiState.getLegalText(), authUiState.getPendingGoogleIdToken(), authUiState.getPendingSignupEmail(), authUiState.getPendingTicket(), authUiState.getReferralCode(), authUiState.getSignupName());
                        mutableStateFlow.setValue(authUiStateCopy$default);
                    } else {
                        // Reached only with a ticket and a code of 6 or more characters. The
                        // lambda captures the same ticket and snapshot read above and passes them
                        // to verifyEmail inside the view model's scope.
                        U5.C_2.x(ViewModelKt.getViewModelScope(authViewModel), null, null, (scope, continuation) -> VerifyEmailCoroutineKt.verifyEmail(authViewModel, pendingTicket, authUiState, continuation), 3);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
