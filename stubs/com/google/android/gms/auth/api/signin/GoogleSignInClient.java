// Stand-in: Google Play services is not on this host; a sign-in client whose intent opens Play services' sign-in
// activity (the device's: it answers with the account the user picked, see GoogleSignIn) and whose sign-out and revoke
// forget the signed-in account at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Play services' sign-in activity, told the scopes and the ID token's client the app asks for. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(GoogleSignIn.EXTRA_SCOPES, options.getScopes().stream().map(Scope::getScopeUri).toArray(String[]::new))
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().clear().commit();
        return Task.succeeded(null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
