package app.schedule.ui

/** The task editor's fields that open an option picker. */
enum class EditorField { REPEAT, WEEKDAY, HOUR, MINUTE, MODEL, DELIVER, WINDOW, FROM, TO }
