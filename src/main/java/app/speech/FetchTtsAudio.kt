/*
 * Builds an authenticated JSON POST for the relay's speech endpoint and returns the raw response
 * bytes. It throws a plain Exception for a missing token, an empty body or a non-success status.
 * The call blocks on execute, so callers must run it off the main thread. RelayVoiceCoroutine does
 * this on Dispatchers.IO and treats any thrown exception as the cue to fall back to the phone
 * engine.
 */
package app.speech

import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Requests speech audio for [text] from the relay server and returns the audio bytes. */
internal class FetchTtsAudio(
    private val manager: TtsManager,
    private val text: String
) {

    suspend fun run(): ByteArray {
        val token = manager.authTokenManager.getJwtToken()
        if (token == null) {
            Log.e("TextToSpeech", "No auth token available for TTS")
            throw Exception("Not authenticated")
        }
        val payload = JSONObject()
        payload.put("text", text)
        payload.put("voice", "coral")
        payload.put("model", "gpt-4o-mini-tts")
        val mediaType = "application/json".toMediaType()
        val requestBody = payload.toString().toRequestBody(mediaType)
        val sharedPreferences = manager.context.getSharedPreferences("settings", 0)
        // The elvis default covers a null from getString, so the endpoint below is always built
        // from a non-null base.
        val baseUrl = sharedPreferences.getString("server_url", "https://api.relay.example")
            ?: "https://api.relay.example"
        val requestBuilder = Request.Builder()
        val builtRequest = requestBuilder
            .url("$baseUrl/chat/tts")
            .header("X-Client-Source", "ASSISTANT_ANDROID")
            .post(requestBody)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", "application/json")
            .build()
        val httpClient = manager.httpClient
        val call = httpClient.newCall(builtRequest)
        // use closes the response on every path, including the return from inside the lambda and
        // each throw.
        return call.execute().use { response ->
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val data = body.bytes()
                if (data != null) {
                    return data
                }
            }
            throw Exception("Empty response from TTS API")
        }
        Log.e("TextToSpeech", "TTS request failed with ${response.code}")
        throw Exception("TTS request failed: ${response.code}")
        }
    }
}
