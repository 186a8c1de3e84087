/*
 * Drives CloudKeyViewModel through one chat-history lock cycle against a BackendStub server:
 * passphrase setup, a lock, a refused and an accepted passphrase, and unlock with the recovery
 * key. signedInViewModel wires the real repositories over an in-memory Room database and a
 * signed-in Retrofit client. Each action object is invoked directly, and settle then runs the main
 * looper until uiState is no longer busy, so every assertion reads a finished step. The steps
 * depend on their order: the lock and recovery steps reuse the passphrase and the recovery key
 * produced by setup.
 */
package app.cloudkey

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.billing.MemoryManager
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.ConversationRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.Locked
import app.chat2.SingletonD
import app.security.E2EKeyManager
import app.security.NudgeStore
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import testing.backendRetrofit
import testing.signIn
import standin.AndroidKeyStoreProvider

/** The chat-history lock through its view model: set up, lock, unlock, a refused passphrase, the recovery key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class CloudKeyViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    /**
     * Everything is built inside runBlocking because signIn suspends; the last expression is the
     * returned view model.
     */
    private fun signedInViewModel(): CloudKeyViewModel = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        signIn(backend, retrofit, tokens)
        val web = retrofit.create(WebApiService::class.java)
        val keys = E2EKeyManager(context)
        val settings = ChatSettingsRepository(context)
        // The in-memory Room database is built only when ChatStore first calls get on the Lazy.
        val store = ChatStore(context, keys, tokens, Lazy { Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).build() })
        val conversations = ConversationRepository(store)
        val messages = ChatRepository(store)
        // CloudHistoryRepository and MemoryManager are given the same key manager, settings and
        // conversation and message repositories.
        val cloud = CloudHistoryRepository(web, keys, tokens, settings, conversations, messages)
        val memory = MemoryManager(web, retrofit.create(RelayApiService::class.java), keys, settings, conversations, messages)
        CloudKeyViewModel(cloud, memory, NudgeStore(context, tokens), context)
    }

    /** Runs the main looper until the view model's current step is no longer busy. */
    private fun settle(vm: CloudKeyViewModel) {
        // The do-while idles the looper at least once even when busy is already false. It idles
        // again after the sleep so work posted during it runs before busy is read. After 20 s the
        // assertion reports still busy.
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (vm.uiState.value.busy && System.currentTimeMillis() < deadline)
        assertFalse("still busy", vm.uiState.value.busy)
    }

    @Test
    fun setUpLockUnlockRefuseAndRecover() {
        val vm = signedInViewModel()
        // Lets work the view model posted while it was built run before the first action.
        shadowOf(Looper.getMainLooper()).idle()

        // Set up: the passphrase typed twice; the recovery key is shown.
        val passphrase = mutableStateOf("correct horse battery")
        // Invoking the action returns before the work is done, which is why settle follows each
        // action.
        SetupPassphraseAction(true, {}, vm, mutableStateOf(false), passphrase, mutableStateOf("correct horse battery"), mutableStateOf(false))()
        settle(vm)
        val shown = vm.uiState.value.dialog as ShowRecoveryKey
        // The recovery key splits into 16 dash-separated groups; shown.key is reused by the
        // recovery step at the end.
        assertEquals(16, shown.key.split("-").size)
        assertEquals(SingletonD.INSTANCE, vm.encryptionState.value)

        // Lock, as the auto-lock does.
        vm.cloud.clearSession()
        assertTrue(vm.encryptionState.value is Locked)
        // With the state Locked, openKeyDialog chooses the ENTER_PASSPHRASE dialog.
        vm.openKeyDialog()
        assertEquals(UnlockMethod.ENTER_PASSPHRASE, vm.uiState.value.dialog)

        // A wrong passphrase is refused with the app's message; the history stays locked.
        UnlockAction(true, {}, false, vm, mutableStateOf(false), mutableStateOf("not the passphrase"), mutableStateOf(false))()
        settle(vm)
        assertEquals("Wrong passphrase", vm.uiState.value.error)
        assertTrue(vm.encryptionState.value is Locked)

        // The right passphrase unlocks; the dialog closes, or offers biometric unlock once where the device has it.
        UnlockAction(true, {}, false, vm, mutableStateOf(false), passphrase, mutableStateOf(false))()
        settle(vm)
        assertEquals(null, vm.uiState.value.error)
        assertEquals(if (vm.isBiometricAvailable()) UnlockMethod.OFFER_BIOMETRIC else UnlockMethod.NONE, vm.uiState.value.dialog)
        assertEquals(SingletonD.INSTANCE, vm.encryptionState.value)

        // Locked again, the recovery key shown at setup opens it and asks for a new passphrase.
        vm.cloud.clearSession()
        // The recovery key from setup is passed to PassphraseAction as the typed text.
        PassphraseAction(true, vm, mutableStateOf(shown.key), mutableStateOf(false), 1)()
        settle(vm)
        assertEquals(null, vm.uiState.value.error)
        assertEquals(UnlockMethod.NEW_PASSPHRASE, vm.uiState.value.dialog)
        assertEquals("Unlocked with the recovery key. Set a new passphrase.", vm.uiState.value.info)
        assertEquals(SingletonD.INSTANCE, vm.encryptionState.value)
    }
}
