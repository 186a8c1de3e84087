/*
 * Drives the subscription screen's state: each action launches a coroutine in viewModelScope,
 * calls one BillingRepository operation, and folds its success or failure into a new copy of
 * SubscriptionUiState held in uiState and exposed read-only as state. The request actions other
 * than loading and verification clear errorMessage and raise isLoading first, and each of their
 * outcomes lowers it again. Upgrades, scheduled downgrades and both verification outcomes reload
 * the subscription afterwards. selectPlan routes a chosen tier to the matching action, and two
 * launch-block classes call verifyCheckoutSession, once per session ID, and resumeRenewal.
 */
package app.feature.ai

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.BillingException
import app.chat2.BillingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Besides uiState the only state is verifiedSessionId; every update replaces uiState.value with a
 * copy, so fields an update does not name keep their previous values.
 */
class SubscriptionViewModel(
    internal val billingRepository: BillingRepository,
) : ViewModel() {

    /**
     * state below is a read-only view of this same flow, so its collectors see every write made
     * here.
     */
    @JvmField internal val uiState = MutableStateFlow(SubscriptionUiState())
    val state: StateFlow<SubscriptionUiState> = uiState.asStateFlow()

    fun loadSubscription() {
        viewModelScope.launch {
            // Nullable response fields fall back to an empty list or false; a failure keeps the
            // previous data, lowers isLoading and clears errorMessage, so a failed refresh shows
            // no error.
            billingRepository.fetchSubscription().fold(
                onSuccess = { sub ->
                    uiState.value = uiState.value.copy(
                        plans = sub.plans ?: emptyList(),
                        currentPlan = sub.currentPlan,
                        renewsAt = sub.renewsAt,
                        cancelAtPeriodEnd = sub.cancelAtPeriodEnd ?: false,
                        scheduledPlan = sub.scheduledPlan,
                        scheduledAt = sub.scheduledAt,
                        hasActiveSubscription = sub.hasActiveSubscription ?: false,
                        isLoading = false,
                    )
                },
                onFailure = {
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        errorMessage = null,
                    )
                },
            )
        }
    }

    fun startCheckout(priceId: String) {
        viewModelScope.launch {
            // Clears any earlier error and raises isLoading before the request; every branch below
            // lowers it, the BillingException branch only once its portal request finishes.
            uiState.value = uiState.value.copy(errorMessage = null, isLoading = true)
            // The interval is fixed to "month"; the response is tested in the order upgraded,
            // downgradeScheduled, url, so a response carrying both upgraded and a url counts as an
            // upgrade and sets no checkoutUrl.
            billingRepository.createCheckout(priceId, "month").fold(
                onSuccess = { session ->
                    if (session.upgraded == true) {
                        // Keeps the old currentPlan or renewsAt where the response lacks them, and
                        // prefers the server's message as the notice.
                        uiState.value = uiState.value.copy(
                            currentPlan = session.plan ?: uiState.value.currentPlan,
                            renewsAt = session.renewsAt ?: uiState.value.renewsAt,
                            notice = session.message ?: "You're now on ${session.plan}.",
                            isLoading = false,
                        )
                        // Reloads so fields this partial response does not carry, such as plans
                        // and scheduledPlan, come from the server.
                        loadSubscription()
                    } else if (session.downgradeScheduled == true) {
                        val noticeText = session.message
                            ?: "Switching to ${session.targetPlan} on ${session.effectiveAt?.take(10)}."
                        uiState.value = uiState.value.copy(
                            notice = noticeText,
                            isLoading = false,
                        )
                        // currentPlan is not changed here; the reload brings in scheduledPlan and
                        // scheduledAt.
                        loadSubscription()
                    } else if (session.url != null) {
                        // Only this branch sets checkoutUrl, and it does not reload the
                        // subscription.
                        uiState.value = uiState.value.copy(
                            checkoutUrl = session.url,
                            isLoading = false,
                        )
                    } else {
                        // Reached when the response has none of the three markers; the user gets a
                        // fixed message instead.
                        Log.e(
                            "SubscriptionViewModel",
                            "startCheckout: unexpected response with no url/upgraded/downgradeScheduled flag",
                        )
                        uiState.value = uiState.value.copy(
                            isLoading = false,
                            errorMessage = "Unexpected server response",
                        )
                    }
                },
                onFailure = { failure ->
                    if (failure is BillingException) {
                        // A BillingException switches to the customer portal rather than showing
                        // the checkout error: a separate coroutine fetches the portal URL, and
                        // isLoading stays true until it sets portalUrl or the portal failure's
                        // message.
                        viewModelScope.launch {
                            billingRepository.getPortalUrl().fold(
                                onSuccess = { portalUrl ->
                                    uiState.value = uiState.value.copy(
                                        portalUrl = portalUrl.url,
                                        isLoading = false,
                                    )
                                },
                                onFailure = { portalFailure ->
                                    uiState.value = uiState.value.copy(
                                        isLoading = false,
                                        errorMessage = portalFailure.message,
                                    )
                                },
                            )
                        }
                    } else {
                        // Any other failure shows its own message; a null message leaves
                        // errorMessage null.
                        Log.e("SubscriptionViewModel", "startCheckout FAILED: ${failure.message}", failure)
                        uiState.value = uiState.value.copy(
                            isLoading = false,
                            errorMessage = failure.message,
                        )
                    }
                },
            )
        }
    }

    fun selectFreePlan() {
        viewModelScope.launch {
            uiState.value = uiState.value.copy(errorMessage = null, isLoading = true)
            // On success the response's plan replaces currentPlan, and planSelected marks the
            // choice as done.
            billingRepository.selectFreePlan().fold(
                onSuccess = { response ->
                    uiState.value = uiState.value.copy(
                        planSelected = true,
                        currentPlan = response.plan,
                        isLoading = false,
                    )
                },
                onFailure = { failure ->
                    Log.e("SubscriptionViewModel", "selectFreePlan FAILED: ${failure.message}", failure)
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        errorMessage = failure.message,
                    )
                },
            )
        }
    }

    /**
     * The plans list's choice: the plan already held goes on unchanged, the free plan ends a paid subscription's
     * renewal (or is selected when there is none), and a paid plan starts its checkout.
     */
    fun selectPlan(selected: PlanTier?, current: PlanTier?, state: SubscriptionUiState) {
        // Branch order matters because the unchanged-plan case is tested before the free-plan
        // cases. Example: selected FREE, current FREE, no active subscription only sets
        // planSelected; selected FREE, current another tier, active subscription cancels renewal;
        // any other tier passes its enum name to startCheckout as the price ID.
        when {
            selected == null -> Unit
            // Reads hasActiveSubscription from the passed state, not uiState; re-picking the
            // current paid tier without an active subscription falls through to checkout.
            selected == current && (state.hasActiveSubscription || selected == PlanTier.FREE) ->
                uiState.value = uiState.value.copy(planSelected = true)
            // cancelRenewal runs in a new coroutine in viewModelScope; no loading flag is raised
            // here.
            selected == PlanTier.FREE && state.hasActiveSubscription -> viewModelScope.launch { cancelRenewal() }
            selected == PlanTier.FREE -> selectFreePlan()
            else -> startCheckout(selected.name)
        }
    }

    fun resumeRenewal() {
        viewModelScope.launch {
            uiState.value = uiState.value.copy(errorMessage = null, isLoading = true)
            // Takes cancelAtPeriodEnd and renewsAt straight from the response and leaves
            // currentPlan as it was.
            billingRepository.resumeRenewal().fold(
                onSuccess = { response ->
                    uiState.value = uiState.value.copy(
                        cancelAtPeriodEnd = response.cancelAtPeriodEnd,
                        renewsAt = response.renewsAt,
                        isLoading = false,
                    )
                },
                onFailure = { failure ->
                    Log.e("SubscriptionViewModel", "resumeRenewal FAILED: ${failure.message}", failure)
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        errorMessage = failure.message,
                    )
                },
            )
        }
    }

    fun openCustomerPortal() {
        viewModelScope.launch {
            uiState.value = uiState.value.copy(errorMessage = null, isLoading = true)
            // The same portal request as startCheckout's BillingException fallback, started
            // directly with the error cleared and the loading flag raised.
            billingRepository.getPortalUrl().fold(
                onSuccess = { portalUrl ->
                    uiState.value = uiState.value.copy(
                        portalUrl = portalUrl.url,
                        isLoading = false,
                    )
                },
                onFailure = { portalFailure ->
                    uiState.value = uiState.value.copy(
                        isLoading = false,
                        errorMessage = portalFailure.message,
                    )
                },
            )
        }
    }

    fun clearError() {
        // Drops portalUrl together with the message, so the link set by either portal request is
        // cleared too.
        uiState.value = uiState.value.copy(errorMessage = null, portalUrl = null)
    }

    fun dismissDialog() {
        // Idle is assigned only here; verifyCheckoutSession moves through Verifying to
        // SuccessState or ErrorState, and the state stays there until this call.
        uiState.value = uiState.value.copy(verificationState = Idle)
    }

    /** The checkout session the settings screen had verified last. */
    internal var verifiedSessionId: String? = null

    fun verifyCheckoutSession(sessionId: String) {
        viewModelScope.launch {
            // Both outcomes reload the subscription; a success without a plan still reports "PRO"
            // and keeps the old currentPlan, and a failure without a message shows "Verification
            // failed".
            uiState.value = uiState.value.copy(verificationState = Verifying)
            billingRepository.verifySession(sessionId).fold(
                onSuccess = { response ->
                    loadSubscription()
                    uiState.value = uiState.value.copy(
                        currentPlan = response.plan ?: uiState.value.currentPlan,
                        planSelected = true,
                        verificationState = SuccessState(response.plan ?: "PRO"),
                    )
                },
                onFailure = { failure ->
                    Log.e("SubscriptionViewModel", "verifyCheckoutSession FAILED: ${failure.message}", failure)
                    loadSubscription()
                    uiState.value = uiState.value.copy(
                        verificationState = ErrorState(
                            failure.message ?: "Verification failed",
                        ),
                    )
                },
            )
        }
    }
}

/** The launch block of the checkout session's verification (app.settings.BillingSelectCoroutine starts it). */
class VerifySessionCoroutine(val viewModel: SubscriptionViewModel, val sessionId: String, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    // Once a session: coming back to the settings screen later verifies it no more.
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // verifyCheckoutSession only launches a coroutine, so the ID is stored without waiting for
        // the verification to finish, and a later invoke with the same ID does nothing.
        if (viewModel.verifiedSessionId != sessionId) viewModel.verifiedSessionId = sessionId.also { viewModel.verifyCheckoutSession(it) }
    }
}

/** The launch block of the auto-renewal's resume (app.notifications.ui.SwitchedAction kind 12 starts it). */
class ResumeRenewalCoroutine(val viewModel: SubscriptionViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * resumeRenewal launches its own coroutine in viewModelScope, so this returns before the
     * request completes and the work belongs to the view model rather than the caller's scope.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = viewModel.resumeRenewal()
}
