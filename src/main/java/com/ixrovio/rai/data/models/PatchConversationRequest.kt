package com.ixrovio.rai.data.models

// ===== CHAT =====
data class PatchConversationRequest(
    val title: String? = null,
    val isPinned: Boolean? = null, 
    val archive: Boolean? = null
)
