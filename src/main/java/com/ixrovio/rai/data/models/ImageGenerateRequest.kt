package com.ixrovio.rai.data.models

/**
 * Request body for image generation.
 */
data class ImageGenerateRequest(
    val prompt: String,
    val size: String = "1024x1024",
    val quality: String = "low",
    val model: String? = null
)
