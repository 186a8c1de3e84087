// Bridges minified names to the library: y1 is androidx.credentials.exceptions. a_2 and d_2 are read as the
// cancellation types (not their supertypes): PasskeyAuth catches d_2 before g_2 (NoCredentialException, a
// GetCredentialException), and turns both into the quiet PasskeyException that callers treat as dismissal.
package y1

typealias a_2 = androidx.credentials.exceptions.CreateCredentialCancellationException
typealias d_2 = androidx.credentials.exceptions.GetCredentialCancellationException
typealias g_2 = androidx.credentials.exceptions.NoCredentialException
