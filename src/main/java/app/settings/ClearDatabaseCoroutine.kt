/*
 * Requests the user profile from authRepository and discards the result.
 */
package app.settings

suspend fun SettingsViewModel.ClearDatabaseCoroutine() {
    authRepository.getProfile()
}
