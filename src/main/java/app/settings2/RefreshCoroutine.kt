/*
 * Callable wrapper that suspends until ProfilesViewModel.fetchProfiles finishes refreshing
 * profiles.
 */
package app.settings2

class RefreshCoroutine(private val repository: ProfilesViewModel) {
    suspend operator fun invoke() {
        repository.fetchProfiles()
    }
}
