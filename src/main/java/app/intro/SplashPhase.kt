package app.intro

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.delay

/** Where the launch splash stands: shown while the app loads, then leaving, then gone. */
enum class SplashPhase { Loading, Exiting, Done }

/** The splash's phase; navigation/UiStabilizeTask moves it on once the UI is ready. */
val splashPhase = mutableStateOf(SplashPhase.Loading)

/** When true the splash ends at once instead of playing its exit. */
var skipSplashAnimation = false

fun currentSplashPhase(): SplashPhase = splashPhase.value

/** Plays the splash's exit: it leaves, then is gone. */
suspend fun playSplashExit() {
    splashPhase.value = SplashPhase.Exiting
    delay(300L)
    splashPhase.value = SplashPhase.Done
}
