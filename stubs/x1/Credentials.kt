// Bridges minified names to the library: x1 is androidx.credentials (requests, responses, credentials).
package x1

import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential

typealias e_2 = androidx.credentials.CreatePublicKeyCredentialRequest
typealias f_2 = CreatePublicKeyCredentialResponse
typealias m_2 = androidx.credentials.GetCredentialRequest
typealias n_2 = GetCredentialResponse
typealias o_2 = androidx.credentials.GetPublicKeyCredentialOption
typealias q_2 = PublicKeyCredential

val CreatePublicKeyCredentialResponse.a: String get() = registrationResponseJson
val GetCredentialResponse.a: androidx.credentials.Credential get() = credential
val PublicKeyCredential.a: String get() = authenticationResponseJson
