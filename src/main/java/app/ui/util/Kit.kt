/*
 * Re-exports the components package's glow, tappable and SettingsDivider under app.ui.util; each
 * one just forwards its arguments.
 */
package app.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.ui.components.glow as kitGlow
import app.ui.components.tappable as kitTappable

/**
 * The import aliases let these extensions share the kit's names without calling themselves.
 */
fun Modifier.glow(color: Color, radius: Dp, shape: Shape): Modifier = kitGlow(color, radius, shape)

/**
 * enabled defaults to true, so tappable(onClick = ...) is always active.
 */
fun Modifier.tappable(enabled: Boolean = true, onClick: () -> Unit): Modifier = kitTappable(enabled, onClick)

@Composable
fun SettingsDivider(modifier: Modifier = Modifier) = app.ui.components.SettingsDivider(modifier)
