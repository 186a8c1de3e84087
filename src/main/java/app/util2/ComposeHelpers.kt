package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import app.theme.RaiPalette
import app.theme.RuleDraft
import app.feature.ai.PlanTier
import app.feature.ai.SubscriptionViewModel
import app.ui.util.defaultPrice
import app.ui.util.displayName

object ComposeHelpers {
    // The plan-change confirmation's pieces (project.ActionTask kind 3, dispatch.ActionInvoker kind 19), handed on to
    // the plans list's (app.ui.util.PlanKit) and the view model's.
    fun planName(tier: PlanTier): String = displayName(tier)

    fun planPrice(tier: PlanTier): String = defaultPrice(tier)

    fun formatDate(iso: String?): String? = app.ui.util.formatDate(iso)

    /** Selects [tier] from the plan the user holds now. */
    fun selectPlan(viewModel: SubscriptionViewModel, tier: PlanTier) {
        val state = viewModel.uiState.value
        viewModel.selectPlan(tier, PlanTier.entries.firstOrNull { it.name.equals(state.currentPlan, ignoreCase = true) }, state)
    }

    fun applyPlan(viewModel: SubscriptionViewModel, tier: PlanTier) = selectPlan(viewModel, tier)

    /**
     * Builds the 25-value [RaiPalette] for a theme. Dark mode grounds the palette on the navy
     * background and draws text in white; light mode swaps the two. Surfaces and borders are
     * steps from ground towards ink; the other hues are the fixed accent values of ColorPalette.
     */
    @JvmStatic
    fun createColors(dark: Boolean, theme: RuleDraft): RaiPalette {
        val navy = Color(0xFF101D2F)
        val ground = if (dark) navy else Color.White
        val ink = if (dark) Color.White else navy
        val accent = if (dark) Color(theme.accent.toULong()) else Color(theme.accentDim.toULong())
        val accentDim = lerp(accent, ground, 0.35f)
        fun step(f: Float) = lerp(ground, ink, f).value.toLong()
        fun c(color: Color) = color.value.toLong()
        val blue = Color(0xFF5599FF)
        return RaiPalette(
            dark,
            c(ground),
            if (dark) c(Color(0xFF1A2A3F)) else step(0.03f),
            step(0.05f), step(0.08f), step(0.12f),
            step(0.14f), step(0.24f),
            step(0.95f), step(0.70f), step(0.50f),
            c(accent), c(accent.copy(alpha = 0.14f)), c(accentDim), c(accent.copy(alpha = 0.35f)),
            c(blue), c(blue.copy(alpha = 0.14f)), c(lerp(blue, ground, 0.35f)),
            c(blue), c(Color(0xFFAA55FF)), c(Color(0xFFFF5555)), c(Color(0xFFFF5555)),
            c(ground),
            c(Color(0xFFFF8833)), c(if (dark) Color(0xFF2A1A0A) else Color(0xFFFFCC99)),
        )
    }
}
