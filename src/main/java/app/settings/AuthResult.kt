package app.settings

/**
 * The settings panes, in the order of AuthResultSwitchMap's case labels. The settings screen opens
 * on one of them (routes "security", "memory", "templates", "shared_links" pick theirs; a billing
 * purchase opens BILLING).
 */
enum class AuthResult {
    GENERAL,
    MODELS,
    LOCAL_MODELS,
    MEMORY,
    TEMPLATES,
    PROFILES,
    DATA_CONTROLS,
    SECURITY,
    BILLING,
    USAGE,
    ACCOUNT,
    CONNECTIONS,
    DEVICE_TOOLS,
}
