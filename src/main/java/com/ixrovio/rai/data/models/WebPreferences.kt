/*
 * Wraps a single required saveChatHistory flag, which has no default value.
 */
package com.ixrovio.rai.data.models

data class WebPreferences(
    val saveChatHistory: Boolean,
)
