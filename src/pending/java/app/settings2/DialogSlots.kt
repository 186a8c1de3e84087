/*
 * Hosts one of several Compose slot bodies behind a plain Function3, chosen by index and all
 * reading and writing the one string state. Cases 0 and 1 are danger-styled action cards, cases 2
 * to 6 are text fields whose change handlers write back into state, and indices above 6 show a
 * header. That header reads "Recent" while the text is blank and "Results" otherwise.
 */
package app.settings2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.notifications.ui.StateSetterLambda
import app.settings.StateResetAction
import app.ui.compose.SubscriptionComposables
import app.auth2.StateSetter
import app.theme.TextStyles

/** Dialog and tab slot contents, picked by [index], all bound to the same text [state]. */
class DialogSlots(
    val index: Int,
    val state: MutableState<String>
) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Slot contents depend only on index and state; of the three invoke parameters only the Composer (p2) is used.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // At runtime a composable lambda takes a Composer and an Int, so this cast lets Function3
        // run Compose content; it works only when p2 is the active Composer.
        val body: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(p2 as Composer, 1)
    }

    @Composable
    private fun Content() {
        // Each remember without keys keeps the handler built on first composition even if a
        // different state instance arrives later; only case 2 keys on state and rebuilds.
        when (index) {
            // Cases 0 and 1 pass state to StateResetAction with indices 12 and 13 and differ only
            // in title.
            0 -> SubscriptionComposables.ActionCard(
                title = "Delete all",
                onAction = remember { StateResetAction(12, state) },
                dangerousAction = true
            )
            1 -> SubscriptionComposables.ActionCard(
                title = "Wipe this device",
                onAction = remember { StateResetAction(13, state) },
                dangerousAction = true
            )
            // A short field allowing two lines and a 300 character limit.
            2 -> UiHelpers.InputField(
                value = state.value,
                onValueChange = remember(state) { StateSetterLambda(10, state) },
                maxLines = 2,
                maxLength = 300
            )
            // Taller five-line field for pasted text, with no length limit passed.
            3 -> UiHelpers.InputField(
                value = state.value,
                onValueChange = remember { StateSetterLambda(11, state) },
                placeholder = "Paste here",
                maxLines = 5
            )
            4 -> UiHelpers.CodeField(
                value = state.value,
                onValueChange = remember { StateSetterLambda(25, state) },
                placeholder = "Code"
            )
            // Title-sized labeled field with 12 dp padding on every side and the IME action
            // enabled.
            5 -> SubscriptionComposables.LabeledTextField(
                value = state.value,
                onValueChange = remember { StateSetter(3, state) },
                label = "Template name",
                fontSize = TextStyles.title1,
                contentPadding = PaddingValues(12.dp, 12.dp, 12.dp, 12.dp),
                onImeAction = true
            )
            6 -> SubscriptionComposables.LabeledTextField(
                value = state.value,
                onValueChange = remember { StateSetter(6, state) },
                modifier = c_2.c(Modifier, 1F),
                label = "Enter new name"
            )
            else -> SubscriptionComposables.UppercaseLabel(
                text = if (state.value.isBlank()) "Recent" else "Results",
                modifier = a_2.l(Modifier, 10F, 8F, 10F, 6F)
            )
        }
    }
}
