package app.theme

/**
 * The accent choices the profile editor lists (key, label, entries) and the accent the themed
 * surface takes: the same enum as [RuleDraft], whose id is the stored accent.
 */
typealias AccentColor = RuleDraft
