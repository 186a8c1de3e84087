/*
 * Drives BillingRepository through a Retrofit client aimed at a BackendStub on a free port, with
 * SecureAuthStore holding the JWT that the repository reads. The test first calls getSubscription
 * while no token is stored. It then signs in through AuthApiService's OTP pair and stores the
 * returned access token, so later calls carry credentials. After that it reads plans and the
 * subscription, opens a checkout and verifies its session. Last, it asks for a portal URL and
 * falls back to the free plan.
 */
package app.chat2

import testing.BareHostApplication
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.billing.TokenLimitManager
import app.security.SecureAuthStore
import com.ixrovio.rai.data.models.SendOtpRequest
import com.ixrovio.rai.data.models.VerifyOtpRequest
import com.ixrovio.rai.data.remote.AuthApiService
import com.ixrovio.rai.data.remote.BillingApiService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendStub
import standin.AndroidKeyStoreProvider

/** Plans, subscription and checkout through BillingRepository against the backend stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class BillingRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port; baseUrl() reports it, and both Retrofit and the
     * checkout URL check use it.
     */
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    @Test
    fun aSignedInUserSeesTheFreePlanUnpaidAndCheckoutFails() = runBlocking {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = Retrofit.Builder().baseUrl(backend.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build()
        val billing = BillingRepository(retrofit.create(BillingApiService::class.java), tokens, TokenLimitManager())

        // Signed out: every call but the plans fails before reaching the server.
        assertEquals("Not authenticated", billing.getSubscription().exceptionOrNull()?.message)

        val auth = retrofit.create(AuthApiService::class.java)
        auth.sendOtp(SendOtpRequest("ada@example.com"))
        // lastCode reads the code the stub recorded, so sendOtp must run first; the !! fails the
        // test if verification returns no access token.
        tokens.setJwtToken(auth.verifyOtp(VerifyOtpRequest("ada@example.com", backend.lastCode("ada@example.com"))).accessToken!!)

        val plans = billing.getPlans().getOrThrow()
        assertEquals(listOf("FREE", "PRO", "MAX"), plans.plans.map { it.id })
        assertEquals(0, plans.plans.first().pricing.monthly)

        val subscription = billing.getSubscription().getOrThrow()
        assertEquals("FREE", subscription.plan)
        assertFalse(subscription.isActive)
        assertFalse(subscription.hasSubscription)

        // The checkout opens the stand-in's page, which takes no payment: its session verifies unpaid.
        val checkout = billing.createCheckout("PRO", "monthly").getOrThrow()
        assertTrue(checkout.url!!.startsWith(backend.baseUrl()))
        assertEquals("unpaid", billing.verifySession(checkout.sessionId!!).getOrThrow().paymentStatus)
        // Without a paid subscription the portal call gives a failed Result instead of throwing.
        assertTrue(billing.getPortalUrl().isFailure)
        assertEquals("FREE", billing.selectFreePlan().getOrThrow().plan)
    }
}
