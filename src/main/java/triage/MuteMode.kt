package triage

/** A per-app or per-sender override. */
enum class MuteMode { NONE, SILENCE, ALWAYS_THROUGH }
