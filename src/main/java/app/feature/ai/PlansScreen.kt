package app.feature.ai

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.notifications.ui.PlanPaywallContent
import app.settings2.openUrl
import app.ui.components.appColors
import app.ui.util.displayName
import app.ui.util.formatDate

/**
 * The subscription route: the first commit's plans list (PlanPaywallContent) in its frame, the view model and its
 * effects. A paid plan's checkout page opens in the browser (the Stripe return comes back through MainActivity's
 * deep link); once a plan is selected the screen goes on with [onDeviceWithSync]; "← Cancel" is [onBack].
 * [onDeviceWithoutSync] is the route's "not now", which this list does not offer.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun PlansScreen(
    modifier: Modifier?,
    onBack: () -> Unit,
    onDeviceWithSync: () -> Any?,
    onDeviceWithoutSync: () -> Any?,
) {
    val viewModel: SubscriptionViewModel = hiltViewModel()
    val uiState = remember { mutableStateOf(viewModel.state.value) }
    LaunchedEffect(viewModel) { viewModel.state.collect { uiState.value = it } }
    val context = LocalContext.current
    LaunchedEffect(Unit) { viewModel.loadSubscription() }
    // Each new checkout or portal address opens once: it is cleared once opened, so a return to this screen opens none.
    LaunchedEffect(uiState.value.checkoutUrl) {
        val url = uiState.value.checkoutUrl ?: return@LaunchedEffect
        openUrl(context, url)
        viewModel.uiState.value = viewModel.uiState.value.copy(checkoutUrl = null)
    }
    LaunchedEffect(uiState.value.portalUrl) {
        val url = uiState.value.portalUrl ?: return@LaunchedEffect
        openUrl(context, url)
        viewModel.clearError()
    }
    LaunchedEffect(uiState.value.planSelected) { if (uiState.value.planSelected) onDeviceWithSync() }
    val currentTier = PlanTier.entries.firstOrNull { it.name.equals(uiState.value.currentPlan, ignoreCase = true) }
    val selectedTier = remember { mutableStateOf<PlanTier?>(null) }
    LaunchedEffect(currentTier) { if (selectedTier.value == null) selectedTier.value = currentTier }
    val pendingTier = remember { mutableStateOf<PlanTier?>(null) }
    val selected = selectedTier.value
    val label = if (selected == null || selected == currentTier) "Continue" else "Choose ${displayName(selected)}"
    Column((modifier ?: Modifier).fillMaxSize()) {
        PlanPaywallContent(
            appColors(), currentTier, formatDate(uiState.value.renewsAt), viewModel,
            pendingTier.value != null && uiState.value.isLoading, label, uiState, onBack, { onDeviceWithSync() },
            selectedTier, pendingTier,
        )
    }
}
