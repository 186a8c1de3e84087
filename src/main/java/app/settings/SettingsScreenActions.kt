package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.feature.ai.SubscriptionViewModel

// The small lambdas the settings screen (r2.t_2.SettingsScreen) remembers in its slots.

/** The initial pane state: the pane the route asked for, null for the list of panes. */
class InitialPane(private val section: AuthResult?, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> MutableState<Any?> {
    override fun invoke(): MutableState<Any?> = mutableStateOf(section)
}

/** Back from a pane returns to the list of panes; back from the list leaves the screen. */
class SettingsBackAction(
    private val onNavigateBack: () -> Unit,
    private val section: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (section.value != null) section.value = null else onNavigateBack()
    }
}

/** The confirmed sign-out: the dialog closes and this device signs out. */
class SignOutAction(
    private val viewModel: SettingsViewModel?,
    private val confirm: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        confirm.value = false
        viewModel?.signOut()
    }
}

/** Closes what [state] shows: a flag (kinds 0, 16) turns false, a held item (kind 17) clears. */
class DismissAction(private val kind: Int, private val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        state.value = if (kind == 17) null else false
    }
}
