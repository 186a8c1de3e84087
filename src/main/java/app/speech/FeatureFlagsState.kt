package app.speech

import kotlinx.coroutines.flow.StateFlow

/** Whether the device is online (validated internet), as AppContextHolder tracks it. */
fun featureFlagsState(): StateFlow<Boolean> = AppContextHolder.featureFlags
