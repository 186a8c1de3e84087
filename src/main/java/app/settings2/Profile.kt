package app.settings2

/** A stored profile: the profiles screen and its view model name [ProfileEntry] so. */
typealias Profile = ProfileEntry
