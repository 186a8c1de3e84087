package com.ixrovio.rai.data.models

// ── Projects ──────────────────────────────────────────────────────────────────

data class WebProject(
    val id: String,
    val name: String? = null,
    val instructions: String? = null,
    val files: String? = null,
    val updatedAt: String? = null,
    val archivedAt: String? = null,
)
