package app.ui.progress

import kotlinx.coroutines.delay

/** After 2.5 s, clears [recentSilence] when [spinnerCount] is positive and
 *  [showSettling] is off. */
internal suspend fun SilenceResetJob(
    spinnerCount: R.b0_2,
    showSettling: R.X_2<Boolean>,
    recentSilence: R.X_2<Boolean>,
) {
    // The condition is checked once, before the delay; recentSilence is cleared after 2.5 s
    // without checking again.
    if (spinnerCount.f() > 0 && !showSettling.value) {
        // If the coroutine is cancelled during this delay, recentSilence keeps its value.
        delay(2500L)
        recentSilence.value = false
    }
}
