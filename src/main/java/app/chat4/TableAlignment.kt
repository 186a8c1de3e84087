package app.chat4

/**
 * Alignment of a Markdown table column, read from its separator cell (":-:" Center, "-:" Right);
 * a column without one is left-aligned (null).
 */
enum class TableAlignment { Center, Right }
