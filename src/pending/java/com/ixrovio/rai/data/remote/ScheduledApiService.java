package com.ixrovio.rai.data.remote;

import coroutine.Continuation;

import network.HttpResponse;

import http.BodyParam;
import http.DeleteCall;
import http.PatchCall;
import http.PathParam;
import http.PostCall;

import java.util.Map;

import core.Unit;

public interface ScheduledApiService {
    @PostCall("web/scheduled")
    Object createScheduled(@BodyParam ScheduledTaskRequest scheduledTaskRequest, Continuation<? super ScheduledTaskResponse> continuation);

    /**
     * Returns HttpResponse<Unit>, so callers judge success by the response status alone.
     */
    @DeleteCall("web/scheduled/{id}")
    Object deleteScheduled(@PathParam("id") String id, Continuation<? super HttpResponse<Unit>> continuation);

    /**
     * Shares its path and verb with updateScheduled. It sends only the given fields, while update
     * sends a whole request.
     */
    @PatchCall("web/scheduled/{id}")
    Object patchScheduled(@PathParam("id") String id, @BodyParam Map<String, Object> fields, Continuation<? super ScheduledTaskResponse> continuation);

    @PatchCall("web/scheduled/{id}")
    Object updateScheduled(@PathParam("id") String id, @BodyParam ScheduledTaskRequest scheduledTaskRequest, Continuation<? super ScheduledTaskResponse> continuation);
}
