package app.ui.common

import androidx.compose.ui.text.TextStyle

/** Body text of the settings sections (the kit's body1, as app.ui.text gives it). */
fun bodyTextStyle(): TextStyle = app.ui.text.bodyTextStyle()

/** Titles of the settings sections (the kit's title1, as app.ui.text gives it). */
fun titleTextStyle(): TextStyle = app.ui.text.titleTextStyle()
