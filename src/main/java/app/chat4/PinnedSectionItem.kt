/*
 * Supplies the lazy-list item content for the "Pinned" section heading, drawn as an uppercase
 * label with small padding on every side.
 */
package app.chat4

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.SubscriptionComposables

val PinnedSectionItem: @Composable LazyItemScope.() -> Unit = {
    SubscriptionComposables.UppercaseLabel("Pinned", Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 6.dp))
}
