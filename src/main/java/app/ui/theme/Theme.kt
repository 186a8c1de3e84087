/*
 * Gives theme types from app.theme names under app.ui.theme, and exposes the palette through two
 * accessors that both read LocalRaiPalette.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.AppPalette
import app.theme.LocalRaiPalette

/**
 * Each alias is the same type as its target, so values pass between both names without conversion.
 */
typealias AppColors = AppPalette
typealias AppTypography = app.theme.AppTypography
typealias RaiType = app.theme.RaiType
typealias Dimens = app.theme.AppDimens

/**
 * Both accessors return the same composition-local value.
 */
@Composable
@ReadOnlyComposable
fun raiColors(): AppPalette = LocalRaiPalette.current

@Composable
@ReadOnlyComposable
fun currentPalette(): AppPalette = LocalRaiPalette.current
