package app.ui.text

import androidx.compose.ui.text.TextStyle
import app.theme.TextStyles

/** Body text of the settings helpers: the kit's body1 style. */
fun bodyTextStyle(): TextStyle = TextStyles.body1

/** Titles of the settings helpers: the kit's title1 style. */
fun titleTextStyle(): TextStyle = TextStyles.title1
