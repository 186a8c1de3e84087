/*
 * Opens the encrypted email vector database once, as a two-parameter Kotlin suspend lambda bound
 * to a VectorEmailDatabase. invoke makes a fresh copy through create and runs invokeSuspend, which
 * works while holding the database's lock. It returns at once if the database is already
 * initialized. Otherwise it loads the sqlcipher native library, calls
 * KeyFileHelper.prepareKeyFile, opens or creates email_vectors.db in the app files directory with
 * the stored passphrase and builds the tables. Only then does it set initialized. A failure is
 * logged and rethrown, which leaves initialized false, so a later call tries again.
 */
package app.chat;

import android.util.Log;

import app.security.KeyFileHelper;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class EmailVectorDbInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VectorEmailDatabase vectorDatabase;

    public EmailVectorDbInitializer(VectorEmailDatabase vectorEmailDatabase, Continuation continuation) {
        super(2, continuation);
        this.vectorDatabase = vectorEmailDatabase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmailVectorDbInitializer(vectorDatabase, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmailVectorDbInitializer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the error if this coroutine was resumed with a failed Result.
        ResultKt.throwOnFailure(obj);
        VectorEmailDatabase database = this.vectorDatabase;

        // The lock is held for the whole setup, so a concurrent caller waits and then returns at
        // the initialized check instead of opening the file a second time.
        synchronized (database.lock) {
            if (database.initialized) {
                return Unit.INSTANCE;
            }
            try {
                System.loadLibrary("sqlcipher");
                File databaseFile = new File(database.context.getFilesDir(), "email_vectors.db");
                String passphrase = database.authTokenManager.getOrCreateDbPassphrase();
                KeyFileHelper.prepareKeyFile(passphrase, databaseFile);

                database.database = SQLiteDatabase.openOrCreateDatabase(databaseFile, passphrase, null, null);
                database.createTables();
                database.initialized = true;

            } catch (Exception e) {
                Log.e("VectorEmailDatabase", "Failed to initialize email vector database", e);
                throw e;
            }
        }
        return Unit.INSTANCE;
    }
}
