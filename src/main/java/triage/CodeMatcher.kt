package triage

/** Recognises one-time codes: words that announce a code, and the code itself. */
object CodeMatcher {
    val contextRegex = Regex(
        "\\b(code|otp|one[- ]time|verification|verify|passcode|pin|2fa|security code|login code)\\b",
        RegexOption.IGNORE_CASE,
    )
    val codeRegex = Regex("\\b(?:\\d{4,8}|\\d{3}[- ]\\d{3})\\b")
    val codePattern = codeRegex
}
