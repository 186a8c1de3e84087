/*
 * Runs the two passkey flows against the auth server. Each flow fetches an options JSON from the
 * server, wraps it in a request for the platform credential provider, and posts the JSON the
 * provider returns back to the server for verification. register sends that credential with the
 * chosen name and returns whatever the verify call returns. login also sends the challengeKey from
 * its options response and the device details, and returns an AuthResponse. Certain provider
 * exceptions become PasskeyException.Cancelled or, in login, NoPasskeyException.
 */
package app.security

import android.content.Context
import app.auth.NoPasskeyException
import com.ixrovio.rai.data.models.AuthResponse
import com.ixrovio.rai.data.models.PasskeyLoginOptionsRequest
import com.ixrovio.rai.data.models.PasskeyLoginVerifyRequest
import com.ixrovio.rai.data.models.PasskeyRegisterVerifyRequest
import com.ixrovio.rai.data.remote.AuthApiService
import com.google.gson.JsonParser
import x1.a

/**
 * Passkey registration and sign-in through the platform credential provider.
 */
class PasskeyAuth(val api: AuthApiService) {

    /** Creates a passkey on this device and registers it with the server. */
    suspend fun register(context: Context, name: String): Any? {
        // The options object is passed on as JSON text, because the provider request is built from
        // a string.
        val options = api.passkeyRegisterOptions().options.toString()
        val request = x1.e_2(options)
        val response = try {
            val provider = Q0.a_2(context, 1)
            provider.a(context, request)
        } catch (e: y1.a_2) {
            throw PasskeyException.Cancelled()
        }
        // Any other response type stops here with IllegalStateException before anything is sent to
        // the server.
        if (response !is x1.f_2) {
            error("The provider returned something that is not a passkey")
        }
        // Malformed JSON, or a value that is not a JSON object, throws here rather than reaching
        // the server.
        val credential = JsonParser.parseString(response.a).asJsonObject
        return api.passkeyRegisterVerify(PasskeyRegisterVerifyRequest(credential, name))
    }

    /** Signs in with a passkey saved on this device. */
    suspend fun login(activity: Context, deviceId: String, deviceName: String, platform: String): AuthResponse {
        // The whole options response is kept, because its challengeKey is needed again when
        // verifying.
        val opts = api.passkeyLoginOptions(PasskeyLoginOptionsRequest())
        val options = opts.options.toString()
        val request = x1.m_2(listOf(x1.o_2(options)))
        val response = try {
            Q0.a_2.b(activity, request)
        } catch (e: y1.d_2) {
            throw PasskeyException.Cancelled()
        } catch (e: y1.g_2) {
            // This exception replaces a plain cancellation and carries a user-facing hint to sign
            // in another way.
            throw NoPasskeyException("No passkey for RAI on this phone yet. Sign in another way, then add one in Settings \u2192 Security.")
        }
        val credential = response.a as? x1.q_2
            ?: error("The provider returned something that is not a passkey")

        // A missing challengeKey is sent as an empty string instead of failing locally.
        return api.passkeyLoginVerify(
            PasskeyLoginVerifyRequest(
                opts.challengeKey ?: "",
                JsonParser.parseString(credential.a).asJsonObject,
                deviceId,
                deviceName,
                platform,
            ),
        )
    }
}
