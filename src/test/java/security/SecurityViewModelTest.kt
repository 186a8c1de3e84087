/*
 * Drives SecurityViewModel against a BackendStub through the real token store, settings
 * repository, API and auth repository, all built in the test. Each test first signs an account up
 * by email code. It then builds the view model from those same objects and polls its uiState while
 * the main looper is idled. Assertions read the notice, error and busy/loading flags that each
 * action leaves behind. The authenticator test then signs in with fresh AuthViewModel instances
 * over the same repository, to check that the second factor is asked for.
 */
package security

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import app.auth2.AuthStateAction
import app.auth2.AuthStep
import app.auth2.AuthViewModel
import app.auth2.completeGoogleAuth
import app.chat2.GmailAuthManager
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import app.settings2.StateResetAction
import com.ixrovio.rai.data.models.AuthState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** The security screen's jobs: sessions and login history load, another device's session is revoked; passkeys; the authenticator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SecurityViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    /**
     * Polls until check() is true, idling Robolectric's main looper between tries so posted work
     * can run, and fails after 10 seconds.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The second check(...) takes a Boolean and a message, so it resolves to Kotlin's standard
        // check rather than the lambda parameter; it throws IllegalStateException("timed out")
        // once the deadline passes.
        while (!check()) { shadowOf(Looper.getMainLooper()).idle(); check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(10) }
    }

    @Test
    fun sessionsHistoryAndRevoke() {
        // Installed before SecureAuthStore is built, so the store is created with the keystore
        // provider already present.
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val api = appAuthApi(backend, tokens, settings)
        val auth = appAuthRepository(context, api, tokens, settings)
        runBlocking {
            // Another device signs in first, then this one signs up through the repository.
            api.sendOtp(SendOtpRequest("ada@example.com"))
            // The raw API call with an explicit device id and name gives the account a second
            // session, "Old tablet", that is not this device's.
            api.verifyOtp(VerifyOtpRequest("ada@example.com", backend.lastCode("ada@example.com"), "tablet-1", "Old tablet", "tablet"))
            auth.sendOtp("ada@example.com").getOrThrow()
            auth.verifyOtp("ada@example.com", backend.lastCode("ada@example.com")).getOrThrow()
            auth.completeSignup("ada@example.com", "Ada", false).getOrThrow()
        }
        // Every collaborator is the same instance used for sign-up, so the view model sees this
        // device's tokens.
        val vm = SecurityViewModel(api, tokens, PasskeyAuth(api), auth, NudgeStore(context, tokens))
        vm.loadSecuritySettings()
        // loadSecuritySettings runs asynchronously; results are read only after loading clears.
        until { !vm.uiState.value.loading }
        var s = vm.uiState.value
        assertNull(s.error)
        // The test expects two sessions (tablet and this device) and three login history entries
        // after the sign-ins above.
        assertEquals(2, s.sessions.size)
        assertEquals(3, s.history.size)
        // This device's session carries the id the screen marks as this device.
        assertEquals(1, s.sessions.count { it.deviceId == s.thisDeviceId })
        // single throws if no session, or more than one, carries that name.
        val tablet = s.sessions.single { it.deviceName == "Old tablet" }
        vm.runAction(vm.revokeSessionAction(tablet.id))
        // Waits for the notice and for both loading and busy to be false, so the reloaded list is
        // read rather than the one shown before the revoke.
        until { vm.uiState.value.notice != null && !vm.uiState.value.loading && !vm.uiState.value.busy }
        s = vm.uiState.value
        assertEquals("Signed out of that device", s.notice)
        // Comparing with listOf checks both that one session is left and that it is this device's.
        assertEquals(listOf(s.thisDeviceId), s.sessions.map { it.deviceId })
    }

    /** The security screen's view model for a new account signed up through the repository. */
    private fun signedUp(email: String, name: String): SecurityViewModel {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val api = appAuthApi(backend, tokens, settings)
        val auth = appAuthRepository(context, api, tokens, settings)
        runBlocking {
            auth.sendOtp(email).getOrThrow()
            auth.verifyOtp(email, backend.lastCode(email)).getOrThrow()
            auth.completeSignup(email, name, false).getOrThrow()
        }
        return SecurityViewModel(api, tokens, PasskeyAuth(api), auth, NudgeStore(context, tokens))
    }

    @Test
    fun aPasskeyAddedOnThePhoneIsListedSignsInAfterSignOutAndOnceRemovedIsRefused() {
        val vm = signedUp("pia@example.com", "Pia")
        val auth = vm.authRepository
        // AddPasskeyCoroutine is invoked with the launched coroutine's scope as its argument.
        vm.viewModelScope.launch { AddPasskeyCoroutine(vm, context)(this) }
        // Waiting on error as well ends the wait on failure instead of a timeout; the notice
        // assertion then shows what went wrong.
        until { vm.uiState.value.passkeys.isNotEmpty() || vm.uiState.value.error != null }
        assertEquals("Passkey added. Next time, sign in with your fingerprint.", vm.uiState.value.notice)
        val passkey = vm.uiState.value.passkeys.single().id

        runBlocking { auth.logout() }
        // The passkey that was just added signs the account back in after logout; getOrThrow
        // surfaces any failure.
        assertEquals("pia@example.com", runBlocking { auth.signInWithPasskey(context) }.getOrThrow().user?.email)
        vm.runAction { RemovePasskeyCoroutine(vm, passkey)() }
        until { vm.uiState.value.notice == "Passkey removed" && vm.uiState.value.passkeys.isEmpty() }
        // The phone keeps the passkey the account no longer has: the server refuses it and the app says why.
        runBlocking { auth.logout() }
        assertEquals("This passkey is no longer on your RAI account. Sign in another way.",
            runBlocking { auth.signInWithPasskey(context) }.exceptionOrNull()?.message)
    }

    @Test
    fun theAuthenticatorIsSetUpWithACheckedCodeAndThenAskedForAtSignIn() {
        val vm = signedUp("ada@example.com", "Ada")
        val auth = vm.authRepository
        val tokens = vm.tokens
        StateResetAction(vm, 0).invoke()
        until { vm.uiState.value.setupUri != null && !vm.uiState.value.busy }
        // The !! fails the test if no setup URI was produced; the URI must embed the same secret
        // the screen shows.
        assertTrue(vm.uiState.value.setupUri!!.startsWith("otpauth://totp/RAI:ada@example.com?secret=" + vm.uiState.value.setupSecret))

        // A code the authenticator does not show is refused; the one it shows turns the second factor on.
        val code = backend.authenticatorCode("ada@example.com")
        // Adding 500000 mod 1000000 always yields a different six-digit code, e.g. 123456 becomes
        // 623456 and 700000 becomes 200000; padStart keeps leading zeros, as in 000042.
        vm.runAction { EnableTotpCoroutine(vm, ((code.toInt() + 500_000) % 1_000_000).toString().padStart(6, '0'))() }
        until { vm.uiState.value.error != null }
        assertEquals("That code is not right. Try again.", vm.uiState.value.error)
        // The code is read from the backend again here instead of reusing the earlier value.
        vm.runAction { EnableTotpCoroutine(vm, backend.authenticatorCode("ada@example.com"))() }
        until { vm.uiState.value.notice != null && !vm.uiState.value.loading }
        assertEquals("Authenticator on", vm.uiState.value.notice)
        // The test expects eight recovery codes once the second factor is on.
        assertEquals(8, vm.uiState.value.recoveryCodes!!.size)
        assertTrue(vm.uiState.value.totp.enabled)

        // Signed out, the email code now leads to the authenticator step; a wrong code is refused with the app's message.
        runBlocking { auth.logout() }
        val signIn = AuthViewModel(auth, GmailAuthManager(context), NudgeStore(context, tokens))
        // A FocusManager that does nothing, as AuthStateAction needs one; moveFocus reports that
        // focus did not move.
        val focus = object : FocusManager {
            override fun clearFocus(force: Boolean) {}
            override fun moveFocus(focusDirection: FocusDirection) = false
        }
        // The email is written straight into the view model's state rather than typed.
        signIn._uiState.value = signIn.uiState.value.copy(email = "ada@example.com")
        signIn.submitEmail()
        until { signIn.uiState.value.step == AuthStep.EnterCode && !signIn.uiState.value.isLoading }
        // Only onCodeChanged is called here, with no submit step; the test then waits for the step
        // to move to SecondFactor.
        signIn.onCodeChanged(backend.lastCode("ada@example.com"))
        until { signIn.uiState.value.step == AuthStep.SecondFactor && !signIn.uiState.value.isLoading }
        // Picks 000000 unless the authenticator currently shows it, then 111111, so the code sent
        // is always wrong.
        signIn.onCodeChanged("000000".takeIf { it != backend.authenticatorCode("ada@example.com") } ?: "111111")
        AuthStateAction(focus, signIn, 2).invoke()
        until { signIn.uiState.value.errorMessage != null && !signIn.uiState.value.isLoading }
        assertEquals("That code is not right. Try again.", signIn.uiState.value.errorMessage)
        // A refused code leaves the flow on the SecondFactor step.
        assertEquals(AuthStep.SecondFactor, signIn.uiState.value.step)
        signIn.onCodeChanged(backend.authenticatorCode("ada@example.com"))
        AuthStateAction(focus, signIn, 2).invoke()
        until { signIn.authStateFlow.value is AuthState.Authenticated }

        // Signed out again, a Google sign-in that accepts the terms is asked for the authenticator too.
        runBlocking { auth.logout() }
        // URL-safe Base64 without padding of the string's UTF-8 bytes, as the header and claims of
        // a JSON web token use.
        val b64 = { s: String -> java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray()) }
        // exp is in seconds, one hour after now, so the token has not expired when it is checked.
        val claims = "{\"iss\":\"https://accounts.google.com\",\"aud\":\"rai.apps.googleusercontent.com\",\"email\":\"ada@example.com\"," +
            "\"email_verified\":true,\"exp\":${System.currentTimeMillis() / 1000 + 3600}}"
        val google = AuthViewModel(auth, GmailAuthManager(context), NudgeStore(context, tokens))
        // Header, claims and an empty third segment, joined by dots.
        runBlocking { google.completeGoogleAuth(b64("{\"alg\":\"none\"}") + "." + b64(claims) + ".") }
        assertEquals(AuthStep.SecondFactor, google.uiState.value.step)
    }
}
