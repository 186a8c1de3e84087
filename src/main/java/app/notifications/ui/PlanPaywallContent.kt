/*
 * Renders the plan-selection paywall inside a scrolling column: a heading, a status notice for a
 * paid active subscription, one option row per plan tier, a confirm button and a cancel or
 * continue link. Everything shown is read from the shared uiState, while the selected and pending
 * tiers live in caller-owned MutableState objects that this composable writes on clicks. Tapping a
 * row only sets selectedTier; the primary button copies it into pendingTier and then asks the view
 * model to act on it.
 */
package app.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feature.ai.PlanTier
import app.feature.ai.SubscriptionUiState
import app.feature.ai.SubscriptionViewModel
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.util.LoadingSpinner
import app.ui.util.PlanOption
import app.ui.util.defaultPrice
import app.ui.util.displayName
import app.ui.util.formatDate
import app.util2.PrimaryButton
import app.util2.SecondaryButton
import app.util2.noRippleClickable
import java.util.Locale

@Composable
internal fun ColumnScope.PlanPaywallContent(
    palette: AppPalette,
    currentTier: PlanTier?,
    renewalDate: String?,
    viewModel: SubscriptionViewModel,
    isProcessing: Boolean,
    buttonLabel: String,
    uiState: MutableState<SubscriptionUiState>,
    onCancel: (() -> Unit)?,
    onContinue: () -> Unit,
    selectedTier: MutableState<PlanTier?>,
    pendingTier: MutableState<PlanTier?>
) {
    Column(
        Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = 32.dp, top = 32.dp, end = 32.dp, bottom = 28.dp)
    ) {
        Text(
            "Choose your plan",
            color = palette.textPrimary,
            style = TextStyles.headline.copy(fontWeight = FontWeight.Bold, lineHeight = 33.sp)
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "More requests, voice mode, priority queues.",
            color = palette.textSecondary,
            style = TextStyles.body.copy(lineHeight = 21.sp)
        )
        // The notice and resume control appear only for an active paid subscription; a FREE or
        // null tier shows neither.
        if (uiState.value.hasActiveSubscription && currentTier != null && currentTier != PlanTier.FREE) {
            // The scheduled tier comes as a raw name; show its display name when it matches a known tier
            val scheduledTier = uiState.value.scheduledPlan?.let { name ->
                PlanTier.entries.firstOrNull { it.name == name.uppercase(Locale.ROOT) }
                    ?.let { displayName(it) } ?: name
            }
            val periodEnd = formatDate(uiState.value.scheduledAt)
            // Cases are checked in order, so a cancelled renewal wins over a scheduled switch:
            // cancelAtPeriodEnd with a renewalDate shows the drop-to-Free text even when
            // scheduledPlan is set. The switch text needs both a scheduled tier and a non-null
            // formatted date, and with no dates at all the notice is null.
            val notice = if (uiState.value.cancelAtPeriodEnd && renewalDate != null) {
                "Auto-renewal is off. You'll keep ${displayName(currentTier)} until $renewalDate, then drop to Free."
            } else if (scheduledTier != null && periodEnd != null) {
                "You'll keep ${displayName(currentTier)} until $periodEnd, then switch to $scheduledTier."
            } else if (renewalDate != null) {
                "Auto-renews on $renewalDate at ${defaultPrice(currentTier)}/mo."
            } else {
                null
            }
            if (notice != null) {
                Spacer(Modifier.height(10.dp))
                Text(
                    notice,
                    color = palette.textMuted,
                    style = TextStyles.caption.copy(lineHeight = 19.sp)
                )
            }
            // The resume button depends only on cancelAtPeriodEnd, so it still shows when no
            // notice text was built; it is disabled while loading.
            if (uiState.value.cancelAtPeriodEnd) {
                Spacer(Modifier.height(10.dp))
                SecondaryButton(
                    text = "Resume auto-renewal",
                    onClick = { viewModel.resumeRenewal() },
                    enabled = !uiState.value.isLoading
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        // Options stay visible during a reload once plans are known; only loading with an empty
        // plan list falls to the large spinner in the else branch.
        if (!uiState.value.isLoading || uiState.value.plans.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Rows follow PlanTier.entries order, and every tier gets a row even without a
                // matching plan.
                for (tier in PlanTier.entries) {
                    // Plans match when their id equals the enum constant name; with no match the
                    // price falls back to defaultPrice for that tier.
                    val plan = uiState.value.plans.firstOrNull { it.id == tier.name }
                    // Prices are in cents; whole amounts drop the decimals
                    val price = plan?.monthlyPrice?.times(100)?.let { cents ->
                        val dollars = cents / 100
                        // For example a monthlyPrice of 12 gives cents 1200, dollars 12 and
                        // remainder 0, so the label is $12; the two-decimal format is used only
                        // for a non-zero remainder.
                        val remainder = cents % 100
                        "\$" + (if (remainder == 0) dollars.toString() else String.format("%d.%02d", dollars, remainder))
                    } ?: defaultPrice(tier)
                    // A tier counts as current only with an active subscription, except FREE,
                    // which needs none.
                    PlanOption(
                        tier = tier,
                        price = price,
                        selected = tier == selectedTier.value,
                        current = tier == currentTier && (uiState.value.hasActiveSubscription || currentTier == PlanTier.FREE),
                        onClick = { selectedTier.value = tier }
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The selection is written into pendingTier before selectPlan receives it with the
            // current tier and the state read at click time; the button is disabled while
            // processing or loading.
            PrimaryButton(
                text = buttonLabel,
                onClick = {
                    pendingTier.value = selectedTier.value
                    viewModel.selectPlan(selectedTier.value, currentTier, uiState.value)
                },
                enabled = !isProcessing && !uiState.value.isLoading,
                fillWidth = true
            )
            if (uiState.value.isLoading) {
                Spacer(Modifier.height(10.dp))
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    LoadingSpinner(0f)
                }
            }
            val errorMessage = uiState.value.errorMessage
            if (errorMessage != null) {
                Spacer(Modifier.height(10.dp))
                Text(errorMessage, color = palette.error, style = TextStyles.caption)
            }
            Spacer(Modifier.height(20.dp))
            // A supplied onCancel always wins; the continue link needs an active subscription on a
            // known tier, otherwise neither link appears.
            if (onCancel != null) {
                Text(
                    "\u2190 Cancel",
                    Modifier.noRippleClickable(onClick = onCancel),
                    color = palette.textSecondary,
                    style = TextStyles.caption
                )
            } else if (uiState.value.hasActiveSubscription && currentTier != null) {
                Text(
                    "Continue with current plan",
                    Modifier.noRippleClickable(onClick = onContinue),
                    color = palette.textSecondary,
                    style = TextStyles.caption
                )
            }
        } else {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 40.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingSpinner(0f)
            }
        }
    }
}
