/*
 * Holds storage and share load results. The loaders replace it through copy, and a null storage or
 * shares value stays until that load succeeds.
 */
package app.settings2

import com.ixrovio.rai.data.models.StorageUsage

data class StorageState(val storage: StorageUsage?, val storageFailed: Boolean, val shares: List<app.chat2.SharedLink>?, val sharesFailed: Boolean, val chatCount: Int?) {
    override fun toString(): String =
        "State(storage=$storage, storageFailed=$storageFailed, shares=$shares, sharesFailed=$sharesFailed, chatCount=$chatCount)"
}
