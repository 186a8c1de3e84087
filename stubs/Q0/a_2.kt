// Bridges minified names to the library: Q0.a_2 is R8's merge of two classes picked by the second constructor
// argument; id 1 is androidx.credentials.CredentialManager (PasskeyAuth). The id 0 side (Compose's
// AndroidFontLoader, r2/t_2.kt) is not bridged here.
package Q0

import android.content.Context
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse

class a_2(context: Context, id: Int) {
    private val manager = CredentialManager.create(context)

    /** CredentialManager.createCredential(context, request). */
    suspend fun a(context: Context, request: CreateCredentialRequest): CreateCredentialResponse =
        manager.createCredential(context, request)

    companion object {
        /** CredentialManager.getCredential(context, request), made static by R8. */
        suspend fun b(context: Context, request: GetCredentialRequest): GetCredentialResponse =
            CredentialManager.create(context).getCredential(context, request)
    }
}
