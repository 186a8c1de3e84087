// Stand-in: Google Play services is not on this host; an account as the sign-in result carries it.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final String idToken;
    private final Set<Scope> grantedScopes;

    public GoogleSignInAccount(String email, String displayName, String idToken, Set<Scope> grantedScopes) {
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    /** The account's photo; this stand-in's accounts carry none. */
    public android.net.Uri getPhotoUrl() {
        return null;
    }

    /** The account's display name, as the phone's Google account holds it. */
    public String getDisplayName() {
        return displayName;
    }
}
