/*
 * Reads a single url field from a JSON response body.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class PortalResponse(
    @SerializedName("url") val url: String
)
