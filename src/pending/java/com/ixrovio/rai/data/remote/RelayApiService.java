package com.ixrovio.rai.data.remote;

import coroutine.Continuation;

import http.BodyParam;
import http.GetCall;
import http.PostCall;
import http.StreamingCall;

import com.ixrovio.rai.data.models.ChatRequest;
import com.ixrovio.rai.data.models.ChatResponse;
import com.ixrovio.rai.data.models.FreeModelResponse;
import com.ixrovio.rai.data.models.ImageEditRequest;
import com.ixrovio.rai.data.models.ImageGenerateRequest;
import com.ixrovio.rai.data.models.ImageGenerateResponse;
import com.ixrovio.rai.data.models.ProvidersResponse;
import com.ixrovio.rai.data.models.UsageStatsResponse;
import com.ixrovio.rai.data.models.VoiceEndRequest;
import com.ixrovio.rai.data.models.VoiceEndResponse;
import com.ixrovio.rai.data.models.VoiceLimitsResponse;
import com.ixrovio.rai.data.models.VoiceResetResponse;
import com.ixrovio.rai.data.models.VoiceSessionRequest;
import com.ixrovio.rai.data.models.VoiceSessionResponse;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each method takes a Continuation and returns Object, the shape of a Kotlin suspend function.
 */
public interface RelayApiService {
    @PostCall("chat")
    Object chat(@BodyParam ChatRequest chatRequest, Continuation<? super ChatResponse> continuation);

    /**
     * Returns the raw ResponseBody rather than a parsed model. The caller must read and close it.
     */
    @PostCall("chat/stream")
    @StreamingCall
    Object chatStream(@BodyParam ChatRequest chatRequest, Continuation<? super ResponseBody> continuation);

    @PostCall("voice/session")
    Object createVoiceSession(@BodyParam VoiceSessionRequest voiceSessionRequest, Continuation<? super VoiceSessionResponse> continuation);

    /**
     * Shares the ImageGenerateResponse type with generateImage.
     */
    @PostCall("images/edit")
    Object editImage(@BodyParam ImageEditRequest imageEditRequest, Continuation<? super ImageGenerateResponse> continuation);

    @PostCall("voice/end")
    Object endVoiceSession(@BodyParam VoiceEndRequest voiceEndRequest, Continuation<? super VoiceEndResponse> continuation);

    /**
     * Takes no body. Callers get the free model from the response, not by choosing a provider.
     */
    @GetCall("chat/free-model")
    Object freeModel(Continuation<? super FreeModelResponse> continuation);

    @PostCall("images/generate")
    Object generateImage(@BodyParam ImageGenerateRequest imageGenerateRequest, Continuation<? super ImageGenerateResponse> continuation);

    @GetCall("stats")
    Object getUserStats(Continuation<? super UsageStatsResponse> continuation);

    @GetCall("voice/limits")
    Object getVoiceLimits(Continuation<? super VoiceLimitsResponse> continuation);

    /**
     * The result is a plain string map, not a typed model.
     */
    @GetCall("health")
    Object health(Continuation<? super Map<String, String>> continuation);

    @GetCall("chat/providers")
    Object providers(Continuation<? super ProvidersResponse> continuation);

    /**
     * A POST with no body. Every session reset is decided by the server.
     */
    @PostCall("voice/reset")
    Object resetVoiceSessions(Continuation<? super VoiceResetResponse> continuation);
}
