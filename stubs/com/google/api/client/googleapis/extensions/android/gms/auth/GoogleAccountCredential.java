// Stand-in for Google's Android account credential (google-api-client-android needs Play services, which are not
// served here): for the Google account the app selected it authorizes each request with a bearer token (base64 of
// JSON naming the account and the scopes it was asked for) and points the request at the mail server the setting
// "rai.gmail.url" names (the launcher and tests set it to the backend stand-in, as the relay's address is set); with no
// account selected it adds nothing.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {
    private final String scopes;
    private Account selectedAccount;

    private GoogleAccountCredential(Collection<String> scopes) {
        this.scopes = String.join(" ", scopes);
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(scopes);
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
        request.setInterceptor(this);
    }

    /** Runs as the request is sent, once its address is set. */
    @Override
    public void intercept(HttpRequest request) {
        if (selectedAccount == null) return;
        String server = System.getProperty("rai.gmail.url");
        if (server != null) {
            GenericUrl to = new GenericUrl(server);
            GenericUrl url = request.getUrl();
            url.setScheme(to.getScheme());
            url.setHost(to.getHost());
            url.setPort(to.getPort());
        }
        try {
            String claims = new JSONObject().put("email", selectedAccount.name).put("scope", scopes).toString();
            request.getHeaders().setAuthorization("Bearer " + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
