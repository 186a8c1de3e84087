package com.ixrovio.rai.notifications.triage

/** A notification action: its position, title, semantic action and whether it takes remote input. */
data class ActionInput(
    val index: Int,
    val title: String,
    val semantic: Int,
    val hasRemoteInput: Boolean
)
