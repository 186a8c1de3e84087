/*
 * Saves one typed fact through a retrying memory update. The fact goes into the section named by
 * the key when the key normalizes to a non-empty value, and is appended to the user profile
 * otherwise.
 */
package app.facts

import app.billing.MemoryUtils

/** Manual save of a typed fact line (section key optional). */
class SaveTextLambda(
    private val viewModel: FactsViewModel,
    private val text: String,
    private val key: String?,
    continuation: Any?,
) : suspend () -> Boolean {
    override suspend operator fun invoke(): Boolean {
            // normalizeKey takes the nullable key, and its result chooses the branch below.
            val sectionKey = MemoryUtils.normalizeKey(key)
            // Both branches return the Boolean from updateMemoryWithRetry.
            return if (sectionKey.isEmpty()) {
                viewModel.memory.updateMemoryWithRetry { memory ->
                    appendToUserProfile(memory, text)
                }
            } else {
                viewModel.memory.updateMemoryWithRetry { memory ->
                    addMemoryEntry(memory, sectionKey, text)
                }
            }
    }
}
