/*
 * Immutable data for one grouped report entry: its source app, optional sender, covered event ids,
 * headline, bucket, score, latest timestamp and suggested actions.
 */
package com.ixrovio.rai.notifications.report

import com.ixrovio.rai.notifications.triage.ActionInput

/**
 * The last three fields default to null, so callers can omit them.
 */
data class ReportGroup(
    val id: String,
    val packageName: String,
    val appLabel: String,
    val senderName: String?,
    val eventIds: List<String>,
    val headline: String,
    val bucket: Bucket,
    val score: Float,
    val latestAt: Long,
    val preview: String?,
    val actions: List<ActionInput>,
    val why: String? = null,
    val suggestedAction: String? = null,
    val draftReply: String? = null,
)
