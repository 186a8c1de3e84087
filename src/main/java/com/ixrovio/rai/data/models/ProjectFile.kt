/*
 * Describes one named file with its character count, truncation flag and text block.
 */
package com.ixrovio.rai.data.models

data class ProjectFile(
    val name: String,
    val chars: Int,
    val truncated: Boolean,
    val block: String,
)
