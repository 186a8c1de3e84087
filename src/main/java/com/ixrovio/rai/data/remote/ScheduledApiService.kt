/*
 * Retrofit endpoints for scheduled tasks under web/scheduled. The two PATCH calls share one path:
 * one sends a full request, the other only the fields in a map.
 */
package com.ixrovio.rai.data.remote

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.POST

interface ScheduledApiService {
    @POST("web/scheduled")
    suspend fun createScheduled(@Body scheduledTaskRequest: ScheduledTaskRequest): ScheduledTaskResponse

    /**
     * Returns Response<Unit>, so callers judge success by the response status alone.
     */
    @DELETE("web/scheduled/{id}")
    suspend fun deleteScheduled(@Path("id") id: String): retrofit2.Response<Unit>

    @PATCH("web/scheduled/{id}")
    suspend fun patchScheduled(@Path("id") id: String, @Body fields: Map<String, @JvmSuppressWildcards Any?>): ScheduledTaskResponse

    @PATCH("web/scheduled/{id}")
    suspend fun updateScheduled(@Path("id") id: String, @Body scheduledTaskRequest: ScheduledTaskRequest): ScheduledTaskResponse
}
