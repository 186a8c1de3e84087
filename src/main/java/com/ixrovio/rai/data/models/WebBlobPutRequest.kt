package com.ixrovio.rai.data.models

// ── Web preferences & blob sync ───────────────────────────────────────────────

data class WebBlobPutRequest(
    val blob: String,
    val version: Int,
)
