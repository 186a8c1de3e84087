/*
 * Keeps the email and image fields of the view model's settings state in step with each emitted
 * AuthState. For an authenticated state it takes the user's email and image, falling back to the
 * photo of the last Google account signed in when the image is missing. For any other state it
 * passes null in their place. Each update is a compare-and-set retry loop on settingsState, so a
 * write made to other fields in between is not overwritten.
 */
package app.settings;

import android.net.Uri;

import com.ixrovio.rai.data.models.AuthState;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AuthStateCollector implements FlowCollector {

    public final SettingsViewModel viewModel;

    /**
     * The scope argument is accepted but not kept.
     */
    public AuthStateCollector(SettingsViewModel viewModel, CoroutineScope scope) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // A value that is not an AuthState makes this cast throw ClassCastException.
        AuthState sharedAuthState = (AuthState) obj;
        boolean authenticated = sharedAuthState instanceof AuthState.Authenticated;
        SettingsViewModel viewModel = this.viewModel;
        if (authenticated) {
            MutableStateFlow mutableStateFlow = viewModel.settingsState;
            Object expected;
            SettingsState current;
            String email;
            String image;
            do {
                Object value;
                // Each retry reads the latest state and recomputes the email and image, including
                // the Google lookup, so a lost race repeats the whole step.
                expected = value = mutableStateFlow.getValue();
                current = (SettingsState) value;
                AuthState.Authenticated authenticatedState = (AuthState.Authenticated) sharedAuthState;
                email = authenticatedState.getUser().getEmail();
                image = authenticatedState.getUser().getImage();
                if (image == null) {
                    // Fall back to the photo of the last signed-in Google account
                    Object photo = null;
                    Object photoResult;
                    try {
                        // Any Throwable from the lookup is wrapped as a Result failure below and
                        // treated like having no account or no photo, which leaves the image null.
                        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(viewModel.application);
                        if (lastSignedInAccount != null) {
                            Uri photoUrl = lastSignedInAccount.getPhotoUrl();
                            if (photoUrl != null) {
                                photoResult = photoUrl.toString();
                            } else {
                                photoResult = null;
                            }
                        } else {
                            photoResult = null;
                        }
                    } catch (Throwable e) {
                        photoResult = ResultKt.createFailure(e);
                    }
                    // Only a result that is not a failure becomes the photo; a failure leaves
                    // photo at null.
                    if (!(photoResult instanceof Result.Failure)) {
                        photo = photoResult;
                    }
                    // The photo string, or null, becomes the image written by the copy below.
                    image = (String) photo;
                }
            } while (!mutableStateFlow.compareAndSet(expected, SettingsState.copy$default(current, false, false, false, false, false, null, 0, null, 0L, 0L, null, false, false, null, null, false, null, false, false, false, false, false, false, null, null, false, false, null, null, null, false, false, false, false, null, false, null, 0, 0, false, null, null, false, null, email, image, false, false, false, false, null, false, -1, 530579455)));
        } else {
            MutableStateFlow mutableStateFlow2 = viewModel.settingsState;
            Object value;
            // Uses the same mask arguments as the authenticated branch, so the two branches differ
            // only in the email and image arguments, both null here.
            while (!mutableStateFlow2.compareAndSet(value = mutableStateFlow2.getValue(), SettingsState.copy$default((SettingsState) value, false, false, false, false, false, null, 0, null, 0L, 0L, null, false, false, null, null, false, null, false, false, false, false, false, false, null, null, false, false, null, null, null, false, false, false, false, null, false, null, 0, 0, false, null, null, false, null, null, null, false, false, false, false, null, false, -1, 530579455))) {
            }
        }
        // Returns Unit without suspending, so the continuation is never used.
        return Unit.INSTANCE;
    }
}
