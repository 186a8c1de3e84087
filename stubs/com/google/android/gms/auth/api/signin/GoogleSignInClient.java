// Stand-in: Google Play services is not on this host; a sign-in client whose sign-out and revoke succeed at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The account-picker intent; nothing on this host answers it, so its result reads as a failed sign-in. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Task.succeeded(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.signedIn = null;
        return Task.succeeded(null);
    }
}
