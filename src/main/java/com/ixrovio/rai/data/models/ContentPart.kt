package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

// Structured message content: either a text part or an image URL part
data class ContentPart(
    val type: String,
    val text: String? = null,
    @SerializedName("image_url") val imageUrl: ImageUrl? = null,
) {
    /**
     * Factories pair type with its one filled field; imageUrl serializes as image_url.
     */
    companion object {
        fun text(t: String) = ContentPart("text", text = t)
        fun image(dataUrl: String) = ContentPart("image_url", imageUrl = ImageUrl(dataUrl))
    }
}
