/*
 * Handles the result of a profile save. Failure only reports a message through onError, while
 * success clears the saving flag and the error first. Then, depending on whether a previous
 * profile existed and whether it is active, the profile is switched to and its settings reapplied.
 */
package app.settings2

import androidx.compose.runtime.MutableState
import app.settings.SettingsViewModel

class ProfileSaveCallback(
    val onError: Function1<String, Unit>,
    val previousProfile: ProfileEntry?,
    val repository: ProfilesViewModel,
    val profile: ProfileEntry,
    val savingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val viewModel: SettingsViewModel,
    val currentState: MutableState<ProfilesUiState>
) : Function1<Boolean, Unit> {
    override fun invoke(ok: Boolean) {
        if (!ok) {
            onError("Could not save the profile.")
        } else {
            savingState.value = false
            errorState.value = null
            // Without a previous profile, the saved profile is always switched to, and
            // ProfileSwitchCallback reports through the same onError.
            if (previousProfile == null) {
                repository.switchProfile(
                    entry = profile,
                    callback = ProfileSwitchCallback(profile, onError, viewModel, repository, 1)
                )
            } else if (profile.id == currentState.value.activeId) {
                repository.switchProfile(entry = profile, callback = ScreenLambdas(0))
                applySettings(viewModel, repository, profile.settings)
            }
        }
    }
}
