/*
 * Draws one security setting chosen by index, reading the current value from a shared MutableState
 * and passing a remembered callback that is tied to the view model. Indices 0, 1 and 3, and any
 * other value, show a Boolean switch, while index 2 shows an idle-lock dropdown.
 */
package app.settings2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.cloudkey.CloudKeyViewModel
import app.ui.compose.SubscriptionComposables

/** Body of a settings tab block; [index] selects which setting it shows. */
internal class TabContentLambda(
    private val source: CloudKeyViewModel,
    private val state: MutableState<Any>,
    private val index: Int,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (index) {
            // The cast throws unless the state holds a Boolean, so the state's type must match the
            // index.
            0 -> { val on: Boolean = state.value as Boolean
                SubscriptionComposables.ToggleSwitch(on,
                    remember(source) { VaultUnlockAction(source, 0) })
            }
            1 -> { val on: Boolean = state.value as Boolean
                SecuritySettingsScreen.SwitchRow(on, remember(source) { PrefSetter(source, state, 0) })
            }
            // Here the state holds a Number, so 300.0 becomes "300" and is matched against option
            // keys that are also turned into strings.
            2 -> { val secs: String = (state.value as Number).toInt().toString()
                val options = SecuritySettingsScreen.idleLockOptions.map { Pair(it.first.toString(), it.second) }
                // The remember is keyed only on source, so a later change of state keeps the
                // PrefSetter that was created first.
                SelectionDropdown(secs, options,
                    remember(source) { PrefSetter(source, state, 1) }, false)
            }
            3 -> { val on: Boolean = state.value as Boolean
                SecuritySettingsScreen.SwitchRow(on, remember(source) { PrefSetter(source, state, 2) })
            }
            else -> { val on: Boolean = state.value as Boolean
                SecuritySettingsScreen.SwitchRow(on, remember(source) { PrefSetter(source, state, 3) })
            }
        }
    }
}
