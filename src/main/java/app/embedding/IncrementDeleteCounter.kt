/*
 * Adds one to the stored messages-added count, treating a missing key as zero, and copies the new
 * value into the shared IntRef.
 */
package app.embedding

import app.codes.PreferenceMap
import kotlin.jvm.internal.Ref

internal class IncrementDeleteCounter(private val ref: Ref.IntRef) {
    suspend operator fun invoke(prefs: PreferenceMap) {
        ref.element = (prefs[MaintenanceManager.KEY_MESSAGES_ADDED] ?: 0) + 1
        prefs[MaintenanceManager.KEY_MESSAGES_ADDED] = ref.element
    }
}
