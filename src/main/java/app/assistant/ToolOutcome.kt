package app.assistant

/** What one assistant tool run gave: success, error, not available, or a permission to ask for. */
sealed class ToolOutcome
