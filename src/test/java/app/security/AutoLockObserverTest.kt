/*
 * Checks that AutoLockObserver drops the cloud-history key after time spent in the background. It
 * calls onStop and onStart by hand with a minimal LifecycleOwner and moves Robolectric's clock
 * forward instead of waiting. First it sets up a signed-in account with encryption and checks that
 * the default limit keeps the key after four minutes away but drops it after five, leaving the
 * state Locked. It then unlocks again, sets autolock_minutes to 0 in the key manager's prefs, and
 * checks that onStop alone removes the key.
 */
package app.security

import testing.BareHostApplication
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.Locked
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import server.BackendStub
import testing.backendRetrofit
import testing.signIn
import standin.AndroidKeyStoreProvider

/** The cloud-history key leaves memory after the app spends the auto-lock time in the background. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AutoLockObserverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    private val owner = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks; the registry is never moved
        // through states, because the observer's callbacks are invoked directly.
        override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun theKeyIsDroppedAfterFiveMinutesInTheBackgroundOrAtOnceWithZero() = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        signIn(backend, retrofit, tokens)
        val keys = E2EKeyManager(context)
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val cloud = CloudHistoryRepository(retrofit.create(WebApiService::class.java), keys, tokens,
            ChatSettingsRepository(context), ConversationRepository(store), ChatRepository(store))
        cloud.setUpEncryption("correct horse battery").getOrThrow()
        // The observer receives the repository wrapped in a Lazy.
        val observer = AutoLockObserver(Lazy { cloud })

        // Default five minutes: four minutes away keeps the key, five drop it.
        observer.onStop(owner)
        // Moves Robolectric's system clock, so four minutes pass without the test sleeping.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4))
        observer.onStart(owner)
        assertTrue(keys.hasDek())
        observer.onStop(owner)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
        observer.onStart(owner)
        assertFalse(keys.hasDek())
        // Dropping the key must also be reflected in the repository's encryption state, not only
        // in the key manager.
        assertTrue(cloud.encryptionStateFlow.value is Locked)

        // With 0 minutes the key goes as soon as the app is in the background.
        cloud.unlockWithPassphrase("correct horse battery").getOrThrow()
        // commit writes synchronously, so the new setting is stored before onStop runs.
        keys.prefs.edit().putInt("autolock_minutes", 0).commit()
        observer.onStop(owner)
        // No clock advance and no onStart here: with 0 minutes the key must already be gone when
        // onStop returns.
        assertFalse(keys.hasDek())
    }
}
