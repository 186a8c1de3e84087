/*
 * Implements a one-argument function whose kind selects its job: kind 0 flips bit amount in a
 * ScheduledTaskDraft's days mask and returns the copy, and any other kind turns a role/content
 * pair into a one-line chat preview cut to amount characters.
 */
package app.schedule.ui

import app.billing.MemoryUtils

class ToggleOrFormatLambda(val amount: Int, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val settings = p1 as ScheduledTaskDraft
                // days is a bit mask; flip the bit at position amount
                val bit = 1 shl amount
                return settings.copy(days = settings.days xor bit)
            }
            else -> {
                val (first, second) = p1 as Pair<*, *>
                val role = first as String
                val content = second as String
                val prefix = if (role == "assistant") "Assistant" else "User"
                val oneLine = MemoryUtils.whitespacePattern.replace(content, " ").trim()
                // With amount 5, "hello world" becomes "User: hello…"; text of at most amount
                // characters gets no ellipsis.
                return "$prefix: ${if (oneLine.length > amount) oneLine.take(amount) + "\u2026" else oneLine}"
            }
        }
    }
}
