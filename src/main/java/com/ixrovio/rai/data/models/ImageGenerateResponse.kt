package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

/**
 * Response of image generation.
 * JSON fields b64_json, mime_type and revised_prompt use snake_case.
 */
data class ImageGenerateResponse(
    @SerializedName("b64_json")
    val b64Json: String? = null,
    @SerializedName("mime_type")
    val mimeType: String? = null,
    val model: String? = null,
    @SerializedName("revised_prompt")
    val revisedPrompt: String? = null,
    val error: String? = null,
    val message: String? = null
)
