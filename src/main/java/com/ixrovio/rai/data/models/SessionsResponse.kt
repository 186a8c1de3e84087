/*
 * Holds a list of sessions that defaults to empty rather than null.
 */
package com.ixrovio.rai.data.models

data class SessionsResponse(
    val sessions: List<SessionInfo> = emptyList()
)
