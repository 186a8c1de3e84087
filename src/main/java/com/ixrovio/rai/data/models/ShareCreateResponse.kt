/*
 * Wraps the single ShareRecord that arrives under a share key.
 */
package com.ixrovio.rai.data.models

data class ShareCreateResponse(val share: ShareRecord)
