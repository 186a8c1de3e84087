/*
 * Declares a Retrofit interface for the app's web backend, with every route under the relative
 * "web/" prefix, covering conversations and their messages, projects, scheduled tasks,
 * preferences, named blobs, encryption setup, shares, memory and usage figures. Retrofit builds
 * the implementation at runtime: each call suspends until the response body is deserialized into
 * the declared model type, and a non-2xx status is thrown as an HttpException rather than
 * returned. The paths are relative, so they resolve against the base URL the Retrofit instance was
 * built with.
 */
package com.ixrovio.rai.data.remote

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import com.ixrovio.rai.data.models.AppendMessageRequest
import com.ixrovio.rai.data.models.AppendMessageResponse
import com.ixrovio.rai.data.models.CloudConversationResponse
import com.ixrovio.rai.data.models.CloudConversationsResponse
import com.ixrovio.rai.data.models.CreateConversationRequest
import com.ixrovio.rai.data.models.EncryptionRotateRequest
import com.ixrovio.rai.data.models.EncryptionSetupRequest
import com.ixrovio.rai.data.models.EncryptionStateResponse
import com.ixrovio.rai.data.models.MemoryBlobResponse
import com.ixrovio.rai.data.models.MemoryPutRequest
import com.ixrovio.rai.data.models.MemoryPutResponse
import com.ixrovio.rai.data.models.MessageContentPatch
import com.ixrovio.rai.data.models.PatchConversationRequest
import com.ixrovio.rai.data.models.ProjectWriteRequest
import com.ixrovio.rai.data.models.RateMessageRequest
import com.ixrovio.rai.data.models.ScheduledRunResponse
import com.ixrovio.rai.data.models.ScheduledTasksResponse
import com.ixrovio.rai.data.models.SealKeysRequest
import com.ixrovio.rai.data.models.SealKeysResponse
import com.ixrovio.rai.data.models.ShareCreateRequest
import com.ixrovio.rai.data.models.ShareCreateResponse
import com.ixrovio.rai.data.models.ShareListResponse
import com.ixrovio.rai.data.models.SimpleOkResponse
import com.ixrovio.rai.data.models.StorageUsage
import com.ixrovio.rai.data.models.TruncateResponse
import com.ixrovio.rai.data.models.UsageSummary
import com.ixrovio.rai.data.models.WebBlobPutRequest
import com.ixrovio.rai.data.models.WebBlobPutResponse
import com.ixrovio.rai.data.models.WebBlobResponse
import com.ixrovio.rai.data.models.WebPreferences
import com.ixrovio.rai.data.models.WebProjectResponse
import com.ixrovio.rai.data.models.WebProjectsResponse

import okhttp3.RequestBody

/**
 * Every method must be called from a coroutine, and an HTTP error reaches the caller as a thrown
 * exception.
 */
interface WebApiService {

    // ---- Conversations --------------------------------------------------

    @GET("web/conversations")
    suspend fun listConversations(
        @Query("limit") limit: Int = 200,
        @Query("include") include: String? = "archived",
    ): CloudConversationsResponse

    /**
     * Creates a conversation from the request body and returns the stored conversation.
     */
    @POST("web/conversations")
    suspend fun createConversation(@Body request: CreateConversationRequest): CloudConversationResponse

    /**
     * Retrofit URL-encodes the id when it substitutes it into {id}, so an id containing "/" stays
     * one path segment.
     */
    @GET("web/conversations/{id}")
    suspend fun getConversation(@Path("id") id: String): CloudConversationResponse

    /**
     * Shares its route with moveConversation and differs only in the typed body it serializes.
     */
    @PATCH("web/conversations/{id}")
    suspend fun patchConversation(
        @Path("id") id: String,
        @Body request: PatchConversationRequest,
    ): CloudConversationResponse

    /** Patches the conversation with a raw request body. */
    @PATCH("web/conversations/{id}")
    suspend fun moveConversation(@Path("id") id: String, @Body body: RequestBody): CloudConversationResponse

    /**
     * Removes the whole conversation and returns the server's plain acknowledgement.
     */
    @DELETE("web/conversations/{id}")
    suspend fun deleteConversation(@Path("id") id: String): SimpleOkResponse

    /**
     * Posts one message to the conversation named by id and returns the server's append result.
     */
    @POST("web/conversations/{id}/messages")
    suspend fun appendMessage(
        @Path("id") id: String,
        @Body request: AppendMessageRequest,
    ): AppendMessageResponse

    /**
     * Uses the same route and verb as rateMessage; only the body type decides which fields are
     * sent.
     */
    @PATCH("web/conversations/{id}/messages/{mid}")
    suspend fun patchMessageContent(
        @Path("id") id: String,
        @Path("mid") messageId: String,
        @Body patch: MessageContentPatch,
    ): SimpleOkResponse

    /**
     * Sends a rating through the same message PATCH route that patchMessageContent uses.
     */
    @PATCH("web/conversations/{id}/messages/{mid}")
    suspend fun rateMessage(
        @Path("id") id: String,
        @Path("mid") messageId: String,
        @Body request: RateMessageRequest,
    ): SimpleOkResponse

    /**
     * Sends from as the query parameter "from", so the request goes to messages?from=<value>.
     */
    @DELETE("web/conversations/{id}/messages")
    suspend fun truncateMessages(@Path("id") id: String, @Query("from") from: String): TruncateResponse

    // ---- Projects -------------------------------------------------------

    @GET("web/projects")
    suspend fun listProjects(): WebProjectsResponse

    /**
     * Uses the same ProjectWriteRequest body as patchProject, so one model serves both create and
     * update.
     */
    @POST("web/projects")
    suspend fun createProject(@Body request: ProjectWriteRequest): WebProjectResponse

    /**
     * Fetches one project by id and returns it as WebProjectResponse.
     */
    @GET("web/projects/{id}")
    suspend fun getProject(@Path("id") id: String): WebProjectResponse

    /**
     * Sends a ProjectWriteRequest to the existing project named by id and returns the updated
     * project.
     */
    @PATCH("web/projects/{id}")
    suspend fun patchProject(
        @Path("id") id: String,
        @Body request: ProjectWriteRequest,
    ): WebProjectResponse

    /**
     * Removes the project and returns the plain acknowledgement type.
     */
    @DELETE("web/projects/{id}")
    suspend fun deleteProject(@Path("id") id: String): SimpleOkResponse

    // ---- Scheduled, preferences, blobs ----------------------------------

    @GET("web/scheduled")
    suspend fun listScheduled(): ScheduledTasksResponse

    /**
     * Sends a POST with no body and starts the scheduled task named by id.
     */
    @POST("web/scheduled/{id}/run")
    suspend fun runScheduled(@Path("id") id: String): ScheduledRunResponse

    /**
     * The same WebPreferences type is read here and written by patchPreferences.
     */
    @GET("web/preferences")
    suspend fun getPreferences(): WebPreferences

    /**
     * Sends a whole WebPreferences object and returns the server's resulting preferences.
     */
    @PATCH("web/preferences")
    suspend fun patchPreferences(@Body preferences: WebPreferences): WebPreferences

    /**
     * The blob name is a path segment, so Retrofit encodes any reserved characters in it.
     */
    @GET("web/blobs/{name}")
    suspend fun getBlob(@Path("name") name: String): WebBlobResponse

    /**
     * PUT writes the blob stored under name, and the response reports the result.
     */
    @PUT("web/blobs/{name}")
    suspend fun putBlob(@Path("name") name: String, @Body request: WebBlobPutRequest): WebBlobPutResponse

    // ---- Encryption -----------------------------------------------------

    @GET("web/encryption")
    suspend fun getEncryption(): EncryptionStateResponse

    /**
     * Set-up and rotation both answer with SimpleOkResponse, with no new encryption state in the
     * reply.
     */
    @POST("web/encryption")
    suspend fun setUpEncryption(@Body request: EncryptionSetupRequest): SimpleOkResponse

    /**
     * Rotation posts to its own subroute, separate from first-time set-up.
     */
    @POST("web/encryption/rotate")
    suspend fun rotateEncryption(@Body request: EncryptionRotateRequest): SimpleOkResponse

    /**
     * Unlike set-up and rotation, this returns a typed SealKeysResponse.
     */
    @PUT("web/encryption/seal")
    suspend fun setSealKeys(@Body request: SealKeysRequest): SealKeysResponse

    // ---- Shares ---------------------------------------------------------

    @GET("web/shares")
    suspend fun listShares(): ShareListResponse

    /**
     * Creates a share and returns ShareCreateResponse, unlike revokeShare which only gets an
     * acknowledgement.
     */
    @POST("web/shares")
    suspend fun createShare(@Body request: ShareCreateRequest): ShareCreateResponse

    /**
     * Revocation is a DELETE on the share id.
     */
    @DELETE("web/shares/{id}")
    suspend fun revokeShare(@Path("id") id: String): SimpleOkResponse

    // ---- Memory ---------------------------------------------------------

    @GET("web/memory")
    suspend fun getMemory(): MemoryBlobResponse

    /**
     * Memory is replaced as a whole by PUT, and the server's reply comes back as
     * MemoryPutResponse.
     */
    @PUT("web/memory")
    suspend fun putMemory(@Body request: MemoryPutRequest): MemoryPutResponse

    // ---- Usage ----------------------------------------------------------

    @GET("web/usage/storage")
    suspend fun getStorageUsage(): StorageUsage

    /**
     * Fetches the usage summary, which is separate from the storage figures above.
     */
    @GET("web/usage/summary")
    suspend fun usageSummary(): UsageSummary
}
