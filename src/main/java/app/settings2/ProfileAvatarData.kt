package app.settings2

/** The profile editor's name for a profile's avatar (style, letter, gradient, image). */
typealias ProfileAvatarData = ProfileAvatar
