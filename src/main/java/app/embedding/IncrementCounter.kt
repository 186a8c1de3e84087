/*
 * Adds one to the stored conversations-deleted count, treating a missing key as zero, and copies
 * the new value into the shared IntRef.
 */
package app.embedding

import app.codes.PreferenceMap
import kotlin.jvm.internal.Ref

internal class IncrementCounter(private val ref: Ref.IntRef) {
    suspend operator fun invoke(prefs: PreferenceMap) {
        // With no stored value the result is 1.
        ref.element = (prefs[MaintenanceManager.KEY_CONVERSATIONS_DELETED] ?: 0) + 1
        prefs[MaintenanceManager.KEY_CONVERSATIONS_DELETED] = ref.element
    }
}
