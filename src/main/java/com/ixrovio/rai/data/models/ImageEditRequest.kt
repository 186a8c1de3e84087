package com.ixrovio.rai.data.models

/**
 * Request body for an image edit.
 * Sends the reference image as base64 together with the user prompt.
 */
data class ImageEditRequest(
    val prompt: String,
    val image_b64: String,
    val size: String = "auto",
    val quality: String = "low",
    val model: String? = null
)
