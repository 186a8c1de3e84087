// Stand-in for google-api-client-android's UserRecoverableAuthIOException (see GoogleAccountCredential): the I/O
// failure a Google request ends with when the user must grant access first; its intent opens that consent.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Intent;

import java.io.IOException;

public class UserRecoverableAuthIOException extends IOException {
    private final Intent intent;

    public UserRecoverableAuthIOException(Intent intent) {
        super("The user must grant access");
        this.intent = intent;
    }

    public final Intent getIntent() {
        return intent;
    }
}
