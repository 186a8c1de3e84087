package app.facts

/** What the facts screen shows about the memory document (set by RefreshStatusAction). */
enum class FactsStatus { LOADING, DONE, OFFLINE, LOCKED, FAILED }
