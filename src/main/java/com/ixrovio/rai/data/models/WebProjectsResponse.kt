/*
 * Holds a list of WebProjectSummary entries that defaults to empty rather than null.
 */
package com.ixrovio.rai.data.models

data class WebProjectsResponse(val projects: List<WebProjectSummary> = emptyList())
