package app.theme

/** The Models pane's colours (ModelPicker reads them by these names): the profile screens' palette view. */
typealias StandardTheme = app.settings2.ProfilePalette
