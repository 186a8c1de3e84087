// Stand-in: Google Play services is not on this host. Its sign-in activity answers with the Google account the user
// picked among the phone's accounts (AccountManager, type "com.google"): that account is signed in, with the scopes the
// app asked for and, when the app asked for one, an ID token naming it (an unsigned JWT: iss, aud, sub, email, name,
// iat, exp); Play services keeps it as the last signed-in account. An answer without an account is a cancelled
// sign-in (status 12501), and an account the phone does not hold fails (status 12500), as Play services answers.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    /** The sign-in intent's extras: the scopes asked for and the server client id an ID token is for. */
    static final String EXTRA_SCOPES = "scopes", EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext(), options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = store(context);
        String email = p.getString("email", null);
        if (email == null) return null;
        Set<Scope> scopes = new LinkedHashSet<>();
        for (String s : p.getStringSet("scopes", new HashSet<>())) scopes.add(new Scope(s));
        return new GoogleSignInAccount(email, p.getString("name", null), p.getString("idToken", null), scopes);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) return Task.failed(new ApiException(12501, "Sign-in cancelled"));
        Context app = ActivityThread.currentApplication();
        AccountManager accounts = AccountManager.get(app);
        Account account = Arrays.stream(accounts.getAccountsByType("com.google")).filter(a -> a.name.equals(email)).findFirst().orElse(null);
        if (account == null) return Task.failed(new ApiException(12500, "No Google account " + email + " on this phone"));
        String name = accounts.getUserData(account, "displayName");
        Set<String> scopes = new LinkedHashSet<>(Arrays.asList("email", "profile"));
        String[] asked = data.getStringArrayExtra(EXTRA_SCOPES);
        if (asked != null) scopes.addAll(Arrays.asList(asked));
        String clientId = data.getStringExtra(EXTRA_SERVER_CLIENT_ID);
        String idToken = clientId == null ? null : idToken(email, name, clientId);
        store(app).edit().putString("email", email).putString("name", name).putString("idToken", idToken).putStringSet("scopes", scopes).commit();
        return Task.succeeded(getLastSignedInAccount(app));
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /** An unsigned JWT for [email], issued for [audience] for an hour. */
    private static String idToken(String email, String name, String audience) {
        long now = System.currentTimeMillis() / 1000;
        try {
            JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
                    .put("sub", Integer.toUnsignedString(email.hashCode())).put("email", email).put("email_verified", true)
                    .put("name", name).put("iat", now).put("exp", now + 3600);
            return base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
