/*
 * Signs out all sessions remotely, then locally, and returns no notice.
 */
package security

internal fun SecurityViewModel.logoutAllAction(): suspend () -> String? = {
    api.logoutAll()
    authRepository.logout()
    null
}
