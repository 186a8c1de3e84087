// Stand-in for Google's Android account credential (google-api-client-android needs Play services, which are not
// served here): it names the signed-in Google account for the Gmail client; with no Google sign-in on this
// machine it adds no token, so a request made with it goes out unauthenticated.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private Account selectedAccount;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public GoogleAccountCredential setSelectedAccount(Account account) {
        this.selectedAccount = account;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) {
    }
}
