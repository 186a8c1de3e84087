package com.ixrovio.rai.data.models

/** Replaces the user memory blob as a whole; version is the one last read. */
data class MemoryPutRequest(
    val blob: String,
    val version: Int,
)
