package app.feature.ai

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.settings2.openUrl
import app.theme.TextStyles
import app.ui.components.appColors

/**
 * The subscription route: the plans on offer with the current one marked. Choosing the free plan
 * selects it; a paid plan starts a checkout whose page opens in the browser (the Stripe return comes
 * back through MainActivity's deep link). Once a plan is selected the screen goes on with
 * [onDeviceWithSync]; "Not now" goes on with [onDeviceWithoutSync]. The system back leaves the route as on any
 * other; [onBack] (the route's PurchaseHandler, which hands a press to the back dispatcher) is not registered as a
 * back handler, since it would receive its own press again.
 */
@Composable
fun PlansScreen(
    modifier: Modifier?,
    onBack: () -> Unit,
    onDeviceWithSync: () -> Any?,
    onDeviceWithoutSync: () -> Any?,
) {
    val viewModel: SubscriptionViewModel = hiltViewModel()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val colors = appColors()
    LaunchedEffect(Unit) { viewModel.loadSubscription() }
    // Each new checkout or portal address opens once.
    LaunchedEffect(state.checkoutUrl) { state.checkoutUrl?.let { openUrl(context, it) } }
    LaunchedEffect(state.portalUrl) {
        val url = state.portalUrl ?: return@LaunchedEffect
        openUrl(context, url)
        viewModel.clearError()
    }
    LaunchedEffect(state.planSelected) { if (state.planSelected) onDeviceWithSync() }
    Column((modifier ?: Modifier).fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp)) {
        Text("Choose your plan", color = colors.text, style = TextStyles.headline1)
        Spacer(Modifier.height(8.dp))
        Text("Current plan: " + (state.currentPlan ?: ""), color = colors.text2, style = TextStyles.body1)
        state.notice?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = colors.text2, style = TextStyles.caption)
        }
        Spacer(Modifier.height(16.dp))
        for (plan in state.plans) {
            val current = plan.equals(state.currentPlan, ignoreCase = true)
            Text(
                plan + if (current) "  \u2713" else "",
                color = if (current) colors.mint else colors.text,
                style = TextStyles.body1,
                modifier = Modifier.fillMaxWidth()
                    .clickable(enabled = !current && !state.isLoading) {
                        if (plan.equals("free", ignoreCase = true)) viewModel.selectFreePlan()
                        else viewModel.startCheckout(plan)
                    }
                    .padding(vertical = 12.dp),
            )
        }
        if (state.isLoading) {
            Spacer(Modifier.height(8.dp))
            Text("Loading\u2026", color = colors.text3, style = TextStyles.caption)
        }
        state.errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = colors.danger, style = TextStyles.caption)
        }
        Spacer(Modifier.height(20.dp))
        Text(
            "Not now",
            color = colors.text2,
            style = TextStyles.body1,
            modifier = Modifier.fillMaxWidth().clickable { onDeviceWithoutSync() }.padding(vertical = 12.dp),
        )
    }
}
