package com.ixrovio.rai.data.models

/** The user memory blob as stored on the server, with its version for the next write. */
data class MemoryBlobResponse(
    val blob: String? = null,
    val version: Int? = null,
    val updatedAt: String? = null,
)
