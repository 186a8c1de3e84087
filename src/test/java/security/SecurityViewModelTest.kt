package security

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatSettingsRepository
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** The security screen's job: sessions and login history load, and another device's session is revoked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) { shadowOf(Looper.getMainLooper()).idle(); check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(10) }
    }

    @Test
    fun sessionsHistoryAndRevoke() {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val settings = ChatSettingsRepository(context)
        val api = appAuthApi(backend, tokens, settings)
        val auth = appAuthRepository(context, api, tokens, settings)
        runBlocking {
            // Another device signs in first, then this one signs up through the repository.
            api.sendOtp(SendOtpRequest("ada@example.com"))
            api.verifyOtp(VerifyOtpRequest("ada@example.com", backend.lastCode("ada@example.com"), "tablet-1", "Old tablet", "tablet"))
            auth.sendOtp("ada@example.com").getOrThrow()
            auth.verifyOtp("ada@example.com", backend.lastCode("ada@example.com")).getOrThrow()
            auth.completeSignup("ada@example.com", "Ada", false).getOrThrow()
        }
        val vm = SecurityViewModel(api, tokens, PasskeyAuth(api), auth, NudgeStore(context, tokens))
        vm.loadSecuritySettings()
        until { !vm.uiState.value.loading }
        var s = vm.uiState.value
        assertNull(s.error)
        assertEquals(2, s.sessions.size)
        assertEquals(3, s.history.size)
        // This device's session carries the id the screen marks as this device.
        assertEquals(1, s.sessions.count { it.deviceId == s.thisDeviceId })
        val tablet = s.sessions.single { it.deviceName == "Old tablet" }
        vm.runAction(vm.revokeSessionAction(tablet.id))
        until { vm.uiState.value.notice != null && !vm.uiState.value.loading && !vm.uiState.value.busy }
        s = vm.uiState.value
        assertEquals("Signed out of that device", s.notice)
        assertEquals(listOf(s.thisDeviceId), s.sessions.map { it.deviceId })
    }
}
