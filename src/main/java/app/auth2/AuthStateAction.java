package app.auth2;

import X5.i0_2;

import androidx.lifecycle.ViewModelKt;

/**
 * Kind 0 verifies the code and kind 1 submits the email. Any other kind runs the
 * authenticator-code step.
 */
public final class AuthStateAction implements K5.Function0 {
    public final int kind;
    public final i0.g_2 $action;
    public final AuthViewModel $viewModel;

    public AuthStateAction(i0.g_2 focusManager, AuthViewModel authViewModel, int kind) {
        this.kind = kind;
        this.$action = focusManager;
        this.$viewModel = authViewModel;
    }

    @Override // K5.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each path calls i0.g_2.a on $action before touching the view model.
                i0.g_2.a(this.$action);
                this.$viewModel.verifyCode();
                return x5.Unit.INSTANCE;
            case 1:
                i0.g_2.a(this.$action);
                this.$viewModel.submitEmail();
                return x5.Unit.INSTANCE;
            default:
                i0.g_2.a(this.$action);
                AuthViewModel authViewModel = this.$viewModel;
                i0_2 mutableStateFlow = authViewModel.state;
                // The state is read once; this snapshot is the one checked and the one handed to
                // the coroutine.
                AuthUiState authUiState = (AuthUiState) mutableStateFlow.getValue();
                // Does nothing while a request is loading.
                if (!authUiState.isLoading) {
                    String pendingTicket = authUiState.pendingTicket;
                    // Without a pending ticket there is nothing to verify, so the entry is
                    // cleared.
                    if (pendingTicket == null) {
                        authViewModel.clearEntry();
                    } else if (authUiState.code.length() < 6) {
                        AuthUiState authUiStateCopy$default = AuthUiState.copy$default(authUiState, false, null, null, null, null, "Enter the code from your authenticator app", null, null, false, null, null, null, null, null, null, null, 131039);
                        mutableStateFlow.f(null, authUiStateCopy$default);
                    } else {
                        // Verification runs in the view model's scope and gets the ticket and the
                        // snapshot read above.
                        U5.C_2.x(ViewModelKt.getViewModelScope(authViewModel), null, null, new VerifyEmailCoroutine(authViewModel, pendingTicket, authUiState, null), 3);
                    }
                }
                return x5.Unit.INSTANCE;
        }
    }
}
