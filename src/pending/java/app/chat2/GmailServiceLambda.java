/*
 * Builds a Gmail API client for the account last signed in through Google Sign-In, or yields null.
 * invoke makes a fresh instance through create and returns invokeSuspend's result directly. The
 * body looks up the account from the manager's context, builds an OAuth2 credential for the Gmail
 * modify scope, attaches the account to it and builds the client. A missing account or any
 * exception on the way ends in a logged message and a null result, so callers must handle null.
 */
package app.chat2;

import android.util.Log;

import app.cloudkey.RecoveryFlowKt;
import app.work.ListUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GmailServiceLambda extends SuspendLambda implements Function2 {
    public final GmailAuthManager manager;

    public GmailServiceLambda(GmailAuthManager gmailAuthManager, Continuation continuation) {
        super(2, continuation);
        this.manager = gmailAuthManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped; only the manager carries over to the new instance.
        return new GmailServiceLambda(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns the body's value, so the caller receives either the Gmail client or null.
        return ((GmailServiceLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        GmailAuthManager gmailAuthManager = this.manager;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        // Everything below sits inside one try block. A null manager, which makes getClass throw,
        // is logged and yields null like any other failure.
        try {
            gmailAuthManager.getClass();
            GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(gmailAuthManager.context);
            // Without a signed-in account no credential can be built, so the method warns and
            // returns null rather than throwing.
            if (signedInAccount == null) {
                Log.w("GmailAuthManager", "No signed-in account found");
                return null;
            }
            // The credential requests the single Gmail modify scope and is then bound to the
            // signed-in account's Account.
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(gmailAuthManager.context, ListUtils.scopes("https://www.googleapis.com/auth/gmail.modify"));
            credential.setSelectedAccount(signedInAccount.getAccount());
            NetHttpTransport httpTransport = new NetHttpTransport();
            GsonFactory jsonFactory = GsonFactory.getDefaultInstance();
            // The client combines a NetHttpTransport, the shared default GsonFactory and the
            // credential, and is built with the application name RAI.
            Gmail service = new Gmail.Builder(httpTransport, jsonFactory, credential).setApplicationName("RAI").build();
            return service;
        } catch (Exception e) {
            Log.e("GmailAuthManager", "Failed to create Gmail service", e);
            return null;
        }
    }
}
