/*
 * Removes the user name and free-model flag entries from a mutable preferences object that the
 * caller supplies.
 */
package app.chat2

import androidx.datastore.preferences.core.MutablePreferences
import app.chat2.CommandParser.FREE_MODEL_ALLOWED
import app.chat2.CommandParser.USER_NAME

class RemoveKeysAction {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(USER_NAME)
        preferences.remove(FREE_MODEL_ALLOWED)
    }
}
