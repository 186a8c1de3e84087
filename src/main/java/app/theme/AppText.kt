package app.theme

/** The text styles by role under the name the help and chat screens use. */
typealias AppText = AppTypography
