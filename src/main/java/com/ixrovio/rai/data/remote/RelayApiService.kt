/*
 * Retrofit endpoints of the chat relay. Each method's annotation gives an HTTP verb and a path
 * relative to the base URL of the Retrofit instance that creates this interface. Retrofit turns
 * each suspend call into a request, serializes any @Body parameter and converts the reply into the
 * declared return type.
 */
package com.ixrovio.rai.data.remote

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming

import com.ixrovio.rai.data.models.ChatRequest
import com.ixrovio.rai.data.models.ChatResponse
import com.ixrovio.rai.data.models.FreeModelResponse
import com.ixrovio.rai.data.models.ImageEditRequest
import com.ixrovio.rai.data.models.ImageGenerateRequest
import com.ixrovio.rai.data.models.ImageGenerateResponse
import com.ixrovio.rai.data.models.ProvidersResponse
import com.ixrovio.rai.data.models.UsageStatsResponse
import com.ixrovio.rai.data.models.VoiceEndRequest
import com.ixrovio.rai.data.models.VoiceEndResponse
import com.ixrovio.rai.data.models.VoiceLimitsResponse
import com.ixrovio.rai.data.models.VoiceResetResponse
import com.ixrovio.rai.data.models.VoiceSessionRequest
import com.ixrovio.rai.data.models.VoiceSessionResponse

import okhttp3.ResponseBody

/**
 * Each method is a Kotlin suspend function.
 */
interface RelayApiService {
    @POST("chat")
    suspend fun chat(@Body chatRequest: ChatRequest): ChatResponse

    @POST("chat/stream")
    @Streaming
    suspend fun chatStream(@Body chatRequest: ChatRequest): ResponseBody

    @POST("voice/session")
    suspend fun createVoiceSession(@Body voiceSessionRequest: VoiceSessionRequest): VoiceSessionResponse

    /**
     * Takes an edit request but answers with the same ImageGenerateResponse type as generateImage,
     * so callers can handle both replies alike.
     */
    @POST("images/edit")
    suspend fun editImage(@Body imageEditRequest: ImageEditRequest): ImageGenerateResponse

    @POST("voice/end")
    suspend fun endVoiceSession(@Body voiceEndRequest: VoiceEndRequest): VoiceEndResponse

    @GET("chat/free-model")
    suspend fun freeModel(): FreeModelResponse

    @POST("images/generate")
    suspend fun generateImage(@Body imageGenerateRequest: ImageGenerateRequest): ImageGenerateResponse

    @GET("stats")
    suspend fun getUserStats(): UsageStatsResponse

    @GET("voice/limits")
    suspend fun getVoiceLimits(): VoiceLimitsResponse

    /**
     * The reply is decoded straight into a string-to-string map, with no model class of its own.
     */
    @GET("health")
    suspend fun health(): Map<String, String>

    @GET("chat/providers")
    suspend fun providers(): ProvidersResponse

    @POST("voice/reset")
    suspend fun resetVoiceSessions(): VoiceResetResponse

    /**
     * The inference mode the relay asks for (HomeViewModel stores it); no endpoint for it was
     * recovered, so on a server without it the call fails and the stored mode stays.
     */
    @GET("chat/inference-mode")
    suspend fun getInferenceMode(): String
}
