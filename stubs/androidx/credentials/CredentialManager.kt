// Stand-in for androidx.credentials with the phone's passkey provider behind it (the platform credential manager
// and a password manager, which this host does not have). createCredential makes a real passkey: a P-256 key pair
// kept on the phone for the relying party and user the request names, answered as WebAuthn's registration JSON
// (clientDataJSON, authenticatorData, a "none" attestationObject, the SPKI public key, algorithm -7); getCredential
// signs the request's challenge with the phone's newest passkey for that relying party (SHA256withECDSA over
// authenticatorData and the hash of clientDataJSON) and answers WebAuthn's assertion JSON, or NoCredentialException
// when the phone holds none. Each phone (application) has its own passkeys. Same names and shapes as
// androidx.credentials:credentials:1.3.0; the bridges in stubs/x1, stubs/y1 and stubs/Q0 serve it.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.NoCredentialException
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.WeakHashMap
import org.json.JSONArray
import org.json.JSONObject

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = synchronized(phones) {
            phones.getOrPut(context.applicationContext) { PhonePasskeys() }
        }

        private val phones = WeakHashMap<Context, PhonePasskeys>()
    }
}

/** The passkeys one phone holds, newest last. */
private class PhonePasskeys : CredentialManager {
    class Passkey(val id: ByteArray, val rpId: String, val userHandle: String, val keys: KeyPair, var signCount: Int = 0)

    private val held = mutableListOf<Passkey>()

    override suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse {
        val options = JSONObject((request as? CreatePublicKeyCredentialRequest)?.requestJson
            ?: throw CreateCredentialNoCreateOptionException("Only passkeys can be created here"))
        val params = options.optJSONArray("pubKeyCredParams") ?: JSONArray()
        if ((0 until params.length()).none { params.getJSONObject(it).optInt("alg") == -7 }) {
            throw CreateCredentialNoCreateOptionException("The phone makes ES256 passkeys only")
        }
        val rpId = options.getJSONObject("rp").getString("id")
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val passkey = Passkey(ByteArray(16).also { SecureRandom().nextBytes(it) }, rpId, options.getJSONObject("user").getString("id"), keys)
        val point = (keys.public as ECPublicKey).w
        val cose = byteArrayOf(0xa5.toByte(), 0x01, 0x02, 0x03, 0x26, 0x20, 0x01, 0x21, 0x58, 0x20) + unsigned32(point.affineX) +
            byteArrayOf(0x22, 0x58, 0x20) + unsigned32(point.affineY)
        // Attested credential data: a zero AAGUID, the credential id's length and id, its COSE key.
        val attested = ByteArray(16) + byteArrayOf(0, passkey.id.size.toByte()) + passkey.id + cose
        val authData = authenticatorData(rpId, 0x5d, 0) + attested
        val attestation = ByteArrayOutputStream().apply {
            write(byteArrayOf(0xa3.toByte(), 0x63) + "fmt".toByteArray() + byteArrayOf(0x64) + "none".toByteArray())
            write(byteArrayOf(0x67) + "attStmt".toByteArray() + byteArrayOf(0xa0.toByte()))
            write(byteArrayOf(0x68) + "authData".toByteArray() + byteArrayOf(0x59, (authData.size shr 8).toByte(), authData.size.toByte()) + authData)
        }.toByteArray()
        synchronized(held) { held += passkey }
        val response = JSONObject().put("clientDataJSON", b64(clientData(context, "webauthn.create", options.getString("challenge"))))
            .put("attestationObject", b64(attestation)).put("authenticatorData", b64(authData))
            .put("publicKey", b64(keys.public.encoded)).put("publicKeyAlgorithm", -7).put("transports", JSONArray().put("internal").put("hybrid"))
        return CreatePublicKeyCredentialResponse(credentialJson(passkey, response).toString())
    }

    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val options = request.credentialOptions.filterIsInstance<GetPublicKeyCredentialOption>().firstOrNull()?.let { JSONObject(it.requestJson) }
            ?: throw NoCredentialException("No passkey was asked for")
        val rpId = options.getString("rpId")
        val allowed = options.optJSONArray("allowCredentials")?.let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("id") } }.orEmpty()
        val passkey = synchronized(held) { held.lastOrNull { it.rpId == rpId && (allowed.isEmpty() || b64(it.id) in allowed) } }
            ?: throw NoCredentialException("No passkey for $rpId on this phone")
        val clientData = clientData(context, "webauthn.get", options.getString("challenge"))
        val authData = authenticatorData(rpId, 0x1d, ++passkey.signCount)
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(passkey.keys.private)
            update(authData + MessageDigest.getInstance("SHA-256").digest(clientData))
            sign()
        }
        val response = JSONObject().put("clientDataJSON", b64(clientData)).put("authenticatorData", b64(authData))
            .put("signature", b64(signature)).put("userHandle", passkey.userHandle)
        return GetCredentialResponse(PublicKeyCredential(credentialJson(passkey, response).toString()))
    }

    private fun credentialJson(passkey: Passkey, response: JSONObject) = JSONObject().put("id", b64(passkey.id)).put("rawId", b64(passkey.id))
        .put("type", "public-key").put("authenticatorAttachment", "platform").put("response", response).put("clientExtensionResults", JSONObject())

    /** The app's origin is its package's signing-key hash; this phone hashes the package name in its place. */
    private fun clientData(context: Context, type: String, challenge: String) = JSONObject().put("type", type).put("challenge", challenge)
        .put("origin", "android:apk-key-hash:" + b64(MessageDigest.getInstance("SHA-256").digest(context.packageName.toByteArray())))
        .put("androidPackageName", context.packageName).toString().toByteArray()

    /** SHA-256 of the relying party id, the flags (user present and verified, backed up; attested data on create), the count. */
    private fun authenticatorData(rpId: String, flags: Int, count: Int) =
        MessageDigest.getInstance("SHA-256").digest(rpId.toByteArray()) + byteArrayOf(flags.toByte()) + ByteBuffer.allocate(4).putInt(count).array()

    private fun unsigned32(n: BigInteger) = n.toByteArray().let { if (it.size > 32) it.copyOfRange(it.size - 32, it.size) else ByteArray(32 - it.size) + it }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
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
