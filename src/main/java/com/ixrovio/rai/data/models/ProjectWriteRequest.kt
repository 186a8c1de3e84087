/*
 * Groups an optional name, instructions and files; isEmpty is true only when all three are null.
 */
package com.ixrovio.rai.data.models

data class ProjectWriteRequest(
    val name: String? = null,
    val instructions: String? = null,
    val files: String? = null,
) { fun isEmpty(): Boolean = name == null && instructions == null && files == null }
