// Stand-in for androidx.credentials (the platform credential manager and its passkey provider), which this
// host does not have: no provider holds a passkey and none can create one, so getCredential answers
// NoCredentialException and createCredential CreateCredentialNoCreateOptionException. Same names and
// shapes as androidx.credentials:credentials:1.3.0 (which resolves); delete this folder once that library
// is on the class path, and the bridges in stubs/x1, stubs/y1 and stubs/Q0 serve it unchanged.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.NoCredentialException

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = NoProviderCredentialManager
    }
}

/** A device with no credential provider: nothing saved to return, nowhere to create a passkey. */
private object NoProviderCredentialManager : CredentialManager {
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        throw NoCredentialException("No credentials available")

    override suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse =
        throw CreateCredentialNoCreateOptionException("No credential provider can create a passkey on this device")
}

abstract class CreateCredentialRequest

class CreatePublicKeyCredentialRequest(val requestJson: String) : CreateCredentialRequest()

abstract class CreateCredentialResponse

class CreatePublicKeyCredentialResponse(val registrationResponseJson: String) : CreateCredentialResponse()

abstract class CredentialOption

class GetPublicKeyCredentialOption(val requestJson: String) : CredentialOption()

class GetCredentialRequest(val credentialOptions: List<CredentialOption>)

abstract class Credential

class PublicKeyCredential(val authenticationResponseJson: String) : Credential()

class GetCredentialResponse(val credential: Credential)
