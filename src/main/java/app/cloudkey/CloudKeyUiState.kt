/*
 * Holds what the key dialog screen shows: the open dialog, a busy flag, and error and info
 * messages, which are null when empty.
 */
package app.cloudkey

import app.work.ListUtils

data class CloudKeyUiState(
    val dialog: ListUtils,
    val busy: Boolean,
    val error: String?,
    val info: String?,
)
