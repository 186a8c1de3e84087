/*
 * Holds the number of deleted entries from a truncate, defaulting to zero.
 */
package com.ixrovio.rai.data.models

data class TruncateResponse(val deleted: Int = 0)
