/*
 * Draws menu entries in one of two shapes, chosen by the integer fixed at construction. Kind 0
 * emits LabeledOption items directly into the caller's column. Any other kind wraps key/label
 * pairs in a Column with overscroll enabled. Each entry is marked selected when its key equals
 * selectedKey. Each also gets an ActionInvoker, built from onSelect, that entry and stateHolder
 * and remembered per entry.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dispatch.ActionInvoker
import app.helpers.applyOverscrollEnabled
import app.helpers.rememberDefaultState
import app.theme.TextStyles
import app.ui.compose.MenuItem

/** Menu panel content; [kind] selects the layout. */
internal class MenuPanelLambda(
    private val kind: Int,
    private val stateHolder: MutableState<String>,
    private val selectedKey: String,
    private val items: List<Any>,
    private val onSelect: (String) -> Unit
) {
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        when (kind) {
            // The cast is unchecked: a list holding other element types fails only when an element
            // is read as LabeledOption, not at the cast itself.
            0 -> (items as List<LabeledOption>).forEach {
                MenuItem(
                    it.label,
                    remember(onSelect, it) {
                        // Keyed on onSelect and the item, so the invoker is rebuilt only when the
                        // callback or that entry changes.
                        ActionInvoker(
                            onSelect,
                            it,
                            stateHolder,
                            11
                        )
                    },
                    selected = it.key == selectedKey,
                    style = TextStyles.body1,
                )
            }

            // Scrollable list of key/label pairs.
            else -> Column(
                Modifier.applyOverscrollEnabled(rememberDefaultState()),
                Arrangement.Top,
                Alignment.Start
            ) {
                (items as List<Pair<String, String>>).forEach { (key, label) ->
                    MenuItem(
                        label,
                        remember(onSelect, key) {
                            // Unlike the first branch, this passes the key string instead of the
                            // whole item and sets no text style.
                            ActionInvoker(
                                onSelect,
                                key,
                                stateHolder,
                                18
                            )
                        },
                        selected = key == selectedKey
                    )
                }
            }
        }
    }
}
