/*
 * Runs the sign-in view model's email-code flow against a local server, the real repository and a
 * keystore-backed token store. Requests finish off the main thread and post their results back, so
 * settle alternates idling Robolectric's main looper with short sleeps until a condition holds.
 * The test submits a malformed address, then takes a new address through to the terms step. It
 * then creates the account directly through the repository, logs out, and repeats the same steps
 * to sign in.
 */
package app.auth2

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.GmailAuthManager
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import app.security.NudgeStore
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.AuthState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** Email-code sign-in through the sign-in screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AuthViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    /**
     * Idles the looper both before and after each sleep, so work posted during the sleep runs
     * before the check. Gives up after 20 seconds.
     */
    private fun settle(vm: AuthViewModel, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < deadline)
        // Checks once more after the loop, so a timeout fails with the last ui state in the
        // message.
        assertTrue("not settled: ${vm.uiState.value}", done())
    }

    @Test
    fun aNewEmailMeetsTheTermsAndAKnownOneSignsIn() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val repo = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        val vm = AuthViewModel(repo, GmailAuthManager(context), NudgeStore(context, tokens))

        // A malformed address is refused before any request.
        vm._uiState.value = vm.uiState.value.copy(email = "ada")
        vm.submitEmail()
        assertEquals("Enter your email address", vm.uiState.value.errorMessage)

        // A new address: the code is emailed, typing six digits verifies it, and the terms come up.
        vm._uiState.value = vm.uiState.value.copy(email = " Ada@Example.com ")
        vm.submitEmail()
        settle(vm) { vm.uiState.value.step == AuthStep.EnterCode }
        assertEquals("ada@example.com", vm.uiState.value.codeSentTo)
        // Typing the full code starts verification with no separate submit.
        vm.onCodeChanged(backend.lastCode("ada@example.com"))
        settle(vm) { vm.uiState.value.showLegal }
        assertEquals("ada@example.com", vm.uiState.value.pendingSignupEmail)
        assertTrue(vm.uiState.value.legalDocs.any { it.kind == "TERMS" })

        // Once the account exists, the same steps sign in and load the profile.
        runBlocking { repo.completeSignup("ada@example.com", "Ada", marketingConsent = false).getOrThrow(); repo.logout() }
        // Keeps the email already entered, which the next submitEmail reuses.
        vm.resetToEmail()
        vm.submitEmail()
        // Also waits for loading to end, so the code is not typed while the send request is still
        // running.
        settle(vm) { vm.uiState.value.step == AuthStep.EnterCode && !vm.uiState.value.isLoading }
        vm.onCodeChanged(backend.lastCode("ada@example.com"))
        // Signed in means both an Authenticated state and a loaded profile carrying the name given
        // at signup.
        settle(vm) { vm.authStateFlow.value is AuthState.Authenticated && vm.pendingRequest.value?.name == "Ada" }
        assertEquals(null, vm.uiState.value.errorMessage)
    }
}
