/*
 * Revokes one session, reloads settings and returns a confirmation notice.
 */
package security

internal fun SecurityViewModel.revokeSessionAction(sessionId: String): suspend () -> String? = {
    api.revokeSession(sessionId)
    loadSecuritySettings()
    "Signed out of that device"
}
