// Stand-in for androidx.credentials.exceptions (see stubs/androidx/credentials/CredentialManager.kt): the
// exception types the app catches or the stand-in credential manager throws, with the library's names.
package androidx.credentials.exceptions

/**
 * Gives each failure a fixed type string and an optional message, which also becomes the
 * exception's message.
 */
abstract class CreateCredentialException(val type: String, val errorMessage: CharSequence? = null) :
    Exception(errorMessage?.toString())

class CreateCredentialCancellationException(errorMessage: CharSequence? = null) :
    CreateCredentialException("android.credentials.CreateCredentialException.TYPE_USER_CANCELED", errorMessage)

class CreateCredentialNoCreateOptionException(errorMessage: CharSequence? = null) :
    CreateCredentialException("android.credentials.CreateCredentialException.TYPE_NO_CREATE_OPTIONS", errorMessage)

abstract class GetCredentialException(val type: String, val errorMessage: CharSequence? = null) :
    Exception(errorMessage?.toString())

class GetCredentialCancellationException(errorMessage: CharSequence? = null) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage)

class NoCredentialException(errorMessage: CharSequence? = null) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", errorMessage)
