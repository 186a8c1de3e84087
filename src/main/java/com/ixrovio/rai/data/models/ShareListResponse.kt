/*
 * Holds the shares list, which defaults to empty when none is given.
 */
package com.ixrovio.rai.data.models

data class ShareListResponse(val shares: List<ShareListItem> = emptyList())
