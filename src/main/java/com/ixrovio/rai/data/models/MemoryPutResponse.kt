package com.ixrovio.rai.data.models

/** The server's reply to a memory write: the new version. */
data class MemoryPutResponse(
    val version: Int? = null,
)
