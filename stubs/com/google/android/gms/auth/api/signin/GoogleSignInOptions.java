// Stand-in: Google Play services is not on this host; the options only record what the app asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInOptions {
    /**
     * Empty in this stub, unlike the library's default, which asks for the user's ID and basic
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>(), null, false, false);

    private final Set<Scope> scopes;
    private final String serverClientId;
    private final boolean email;
    private final boolean profile;

    private GoogleSignInOptions(Set<Scope> scopes, String serverClientId, boolean email, boolean profile) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
        this.email = email;
        this.profile = profile;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private String serverClientId;
        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions base) {
            scopes = new LinkedHashSet<>(base.scopes);
            serverClientId = base.serverClientId;
            email = base.email;
            profile = base.profile;
        }

        /**
         * Only sets a flag here; the library's requestEmail also adds the email scope to
         * getScopes.
         */
        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            for (Scope s : more) scopes.add(s);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId, email, profile);
        }
    }
}
