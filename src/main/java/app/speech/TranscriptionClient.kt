package app.speech

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import app.security.SecureAuthStore
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Sends a recorded dictation to the relay server for transcription (the cloud path of the dictate
 * sheet, used when the phone cannot transcribe). Reaches the relay the way TtsManager does: the
 * "server_url" setting, the signed-in user's token, the assistant's client source header.
 */
class TranscriptionClient(
    private val context: Context,
    private val authTokenManager: SecureAuthStore,
) {
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(60L, TimeUnit.SECONDS)
        .build()

    /** The text heard in [file] (an m4a recording), or blank when nothing was heard; every failure is thrown. */
    suspend fun transcribeFile(file: File): String = withContext(Dispatchers.IO) {
        val token = authTokenManager.getJwtToken() ?: throw Exception("Not authenticated")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("audio/mp4".toMediaType()))
            .build()
        val baseUrl = context.getSharedPreferences("settings", 0).getString("server_url", "https://api.relay.example")
            ?: "https://api.relay.example"
        val request = Request.Builder()
            .url("$baseUrl/voice/transcribe")
            .header("X-Client-Source", "ASSISTANT_ANDROID")
            .addHeader("Authorization", "Bearer $token")
            .post(body)
            .build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw Exception("Transcription failed: ${response.code}")
            JSONObject(response.body?.string() ?: "{}").optString("text", "")
        }
    }
}
