package triage

/** How often notifications of an app (or sender) were opened, of how many shown. */
data class OpenRate(val opened: Float, val shown: Float)
