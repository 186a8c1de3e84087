package app.security

/**
 * The onboarding steps [NudgeStore] tracks per user. [key] names the step's entry in the stored
 * state object.
 */
enum class NudgeKind(val key: String) {
    SIGNIN("signin"),
    PROFILE("profile"),
    ENCRYPTION("encryption"),
    BIOMETRIC("biometric"),
}
