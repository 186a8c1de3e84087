/*
 * Holds the results of several independent lookups in one immutable value, with structural
 * equality and copy.
 */
package app.chat2

import app.embedding2.RagContext
import app.speech.DeviceInfo

data class ParallelResults(
    val deviceInfo: DeviceInfo,
    val isMotionAwareEnabled: Boolean,
    val isBatteryAwareEnabled: Boolean,
    val ragContext: RagContext?,
    val useLocalLLM: Boolean,
    val offlineFallback: Boolean,
    val emailContext: String?
)
