// Stand-in: Google Play services is not on this host. No Google account is signed in; reading a sign-in result
// gives a failed task (status 17, API not connected, as Play services answers when it is absent); sign-out always
// succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The signed-in account of this process; nothing here signs one in, so it stays null. */
    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.failed(new ApiException(17, "Google sign-in is not available on this device"));
    }
}
