package triage

/** App category of a package, with the score nudge it gives a notification. */
enum class AppCategory(val weight: Float) {
    MESSAGING(0.10f),
    MAIL(0.05f),
    CALENDAR(0.10f),
    FINANCE(0.05f),
    DELIVERY(0.05f),
    SOCIAL(-0.10f),
    SHOPPING(-0.15f),
    GAMES(-0.20f),
    OTHER(0.0f),
}
