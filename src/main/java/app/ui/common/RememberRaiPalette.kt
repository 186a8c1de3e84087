package app.ui.common

import androidx.compose.runtime.Composable
import app.theme.AppPalette
import app.theme.LocalRaiPalette

/** The palette of the surrounding themed surface (the on-device model screen's colours). */
@Composable
fun rememberRaiPalette(): AppPalette = LocalRaiPalette.current
