/*
 * Suspends while collecting the feature flag flow, passing each emitted value to flagsEnabled.
 */
package app.settings2

import app.facts.StatusViewModel
import app.speech.AppContextHolder

internal suspend fun Job(viewModel: StatusViewModel): Unit = AppContextHolder.featureFlagsAsFlow().collect { enabled -> viewModel.flagsEnabled(enabled) }
