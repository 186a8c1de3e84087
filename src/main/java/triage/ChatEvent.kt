package triage

/** The triage mode the user picked: off, log only, bundle into reports, or focus. */
enum class ChatEvent { OFF, OBSERVE, BUNDLE, FOCUS }
