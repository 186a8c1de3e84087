package app.widgets

import androidx.compose.runtime.Composable

/** The settings' one-line divider. */
@Composable
fun ThinDivider() = app.ui.compose.Divider()

/** An interaction source and whether it is pressed. */
@Composable
fun rememberPressState() = app.ui.common.rememberPressState()
