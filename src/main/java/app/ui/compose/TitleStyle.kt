package app.ui.compose

import androidx.compose.ui.text.TextStyle
import app.theme.AppTypography

/** The shared title style (read by cloudkey.StateFieldSetter). */
val titleStyle: TextStyle get() = AppTypography.title
