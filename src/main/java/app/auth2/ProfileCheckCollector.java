/*
 * Watches AuthState values for the view model. It asks the view model to refresh the profile
 * whenever a state is Authenticated but has no profile. Every other state, including an
 * Authenticated state that has a profile, is passed over, and each emit returns Unit.
 */
package app.auth2;

import kotlinx.coroutines.flow.FlowCollector;

import com.ixrovio.rai.data.models.AuthState;

public final class ProfileCheckCollector implements FlowCollector {
    public final AuthViewModel this$0;

    public ProfileCheckCollector(AuthViewModel authViewModel) {
        this.this$0 = authViewModel;
    }

    @Override // X5.FlowCollector
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        AuthState authState = (AuthState) value;
        if ((authState instanceof AuthState.Authenticated) && ((AuthState.Authenticated) authState).getProfile() == null) {
            this.this$0.refreshProfile();
        }
        return kotlin.Unit.INSTANCE;
    }
}
