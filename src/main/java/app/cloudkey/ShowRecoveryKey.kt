/*
 * Dialog value that carries a recovery key string.
 */
package app.cloudkey

import app.work.ListUtils

data class ShowRecoveryKey(val key: String) : ListUtils()
