/*
 * Draws one of two overlay bodies selected by kind, and data and handler change type with it. For
 * kind 0, data is a label list and handler an index callback. For other kinds, data is a coroutine
 * scope and handler a B_2 list state, and both are handed, with state and selectedIndex, to
 * ScrollToLatestAction. In that case selectedIndex is not a highlight but an argument to the
 * scroll action.
 */
package app.notifications.ui

import D.B_2
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.icons.AppIcons
import app.speech.ScrollToLatestAction
import app.theme.LocalAppColors
import kotlinx.coroutines.CoroutineScope

// Kind 0 renders a scrollable option list inside a modal; any other kind renders the round "jump to latest" button.
class OverlayContent(private val data: Any?, private val selectedIndex: Int, private val handler: Any?, private val state: MutableState<Any?>, private val kind: Int) {
    @Composable
    operator fun invoke(scope: Any) { when (kind) {
        // The column scrolls on its own, so a list taller than the space it gets can still be
        // reached.
        0 -> Column(Modifier.verticalScroll(rememberScrollState())) {
            (data as ArrayList<String>).forEachIndexed { i, label ->
                val onSelect = handler as (Int) -> Unit
                // The callback gets the position, not the label, so duplicate labels still select
                // different entries; a selectedIndex outside the list, such as -1, highlights
                // nothing.
                MenuItem(label, onClick = { onSelect(i) }, selected = i == selectedIndex)
            }
        }
        else -> {
            val colors = LocalAppColors.current
            val coroutineScope = data as CoroutineScope
            val listState = handler as B_2
            // The click action is remembered with scope, selectedIndex and listState as keys, so a
            // new ScrollToLatestAction is built only when one of them changes.
            Box(
                Modifier.size(38.dp)
                    .clip(CircleShape)
                    .background(colors.surface)
                    .border(1.dp, colors.outline, CircleShape)
                    .clickable(onClick = remember(coroutineScope, selectedIndex, listState) { ScrollToLatestAction(coroutineScope, state, selectedIndex, listState) }),
                contentAlignment = Alignment.Center
            ) {
                Icon(AppIcons.jumpToLatest(), "Jump to latest", Modifier.size(18.dp), tint = colors.accent)
            }
        }
    } }
}
