package app.feature.ai

import testing.BareHostApplication
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.notifications.ui.SwitchedAction
import app.billing.TokenLimitManager
import app.chat2.BillingRepository
import app.security.SecureAuthStore
import com.ixrovio.rai.data.remote.BillingApiService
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
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The plan screen's view model against the backend stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SubscriptionViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val backend = BackendStub.start(0)

    @After fun stop() = backend.stop()

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < deadline)
        assertTrue("not settled", done())
    }

    private fun signedInViewModel(): SubscriptionViewModel {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        runBlocking { signIn(backend, retrofit, tokens) }
        return SubscriptionViewModel(BillingRepository(retrofit.create(BillingApiService::class.java), tokens, TokenLimitManager()))
    }

    @Test
    fun loadsTheFreePlanAndSelectsIt() {
        val vm = signedInViewModel()

        vm.loadSubscription()
        settle { vm.state.value.currentPlan == "FREE" }
        assertEquals(listOf("FREE", "PRO", "MAX"), vm.state.value.plans.map { it.id })
        assertFalse(vm.state.value.hasActiveSubscription)

        vm.selectFreePlan()
        settle { vm.state.value.planSelected && !vm.state.value.isLoading }
        assertEquals(null, vm.state.value.errorMessage)

        // Payments are off on the stand-in: the portal request fails with the server's message.
        vm.openCustomerPortal()
        settle { !vm.state.value.isLoading }
        assertEquals(null, vm.state.value.portalUrl)
        assertTrue(vm.state.value.errorMessage!!.isNotBlank())

        // Nothing renews on the free plan, so cancelling renewal is refused.
        runBlocking { vm.cancelRenewal() }
        assertEquals("No active subscription", vm.state.value.errorMessage)
        assertFalse(vm.state.value.isLoading)
    }

    @Test
    fun selectPlanGatesEachChoice() {
        val vm = signedInViewModel()
        vm.loadSubscription()
        settle { vm.state.value.currentPlan == "FREE" }
        val free = vm.state.value

        // Nothing chosen: nothing happens. The plan held goes on without a request.
        vm.selectPlan(null, PlanTier.FREE, free)
        assertEquals(free, vm.state.value)
        vm.selectPlan(PlanTier.FREE, PlanTier.FREE, free)
        assertTrue(vm.state.value.planSelected)
        assertFalse(vm.state.value.isLoading)

        // A paid plan goes to checkout, whose page the stand-in serves; the plan stays free until it is paid.
        vm.selectPlan(PlanTier.PRO, PlanTier.FREE, free)
        settle { vm.state.value.checkoutUrl != null }
        assertTrue(vm.state.value.checkoutUrl!!.startsWith(backend.baseUrl() + "billing/checkout-page"))
        assertEquals("FREE", vm.state.value.currentPlan)

        // Free from a paid subscription ends its renewal (the stand-in has none to end).
        vm.selectPlan(PlanTier.FREE, PlanTier.PRO, free.copy(hasActiveSubscription = true))
        settle { vm.state.value.errorMessage != null }
        assertEquals("No active subscription", vm.state.value.errorMessage)
    }

    @Test
    fun resumeButtonMarksItselfPendingAndAsksTheServer() {
        val vm = signedInViewModel()
        val resuming = mutableStateOf(false)

        // The "Resume auto-renewal" button of the auto-renewal card (AutoRenewalToggleContent).
        SwitchedAction(12, vm, resuming).invoke()
        assertTrue(resuming.value)
        settle { vm.state.value.errorMessage != null }
        assertEquals("No active subscription", vm.state.value.errorMessage)
    }
}
