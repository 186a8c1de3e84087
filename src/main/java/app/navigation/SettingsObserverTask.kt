package app.navigation

import com.ixrovio.rai.RAIApplication

// Starts collecting the settings repository's flow.
public suspend fun settingsObserverTask(application: RAIApplication) {
    val settingsRepository = application.settingsRepository
    // collect suspends until the flow completes or is cancelled; every emitted value is discarded.
    settingsRepository.userIdFlow.collect { }
}
