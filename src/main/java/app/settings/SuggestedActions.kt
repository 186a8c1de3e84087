package app.settings

import androidx.compose.ui.graphics.vector.ImageVector

/** One menu row as ComposeBlock kind 0 draws it: a leading icon and a title. */
class SuggestedActions(val icon: ImageVector, val title: String)
