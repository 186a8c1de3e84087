/*
 * Feeds every feature-flags flow emission to one MultiEmitCollector that holds both view models,
 * and suspends until collection ends.
 */
package app.settings2

import app.speech.AppContextHolder
import app.notifications.ui.MultiEmitCollector
import app.settings.SettingsViewModel
import app.settings.UsageViewModel

internal suspend fun collectRepositoryCoroutine(repository: SettingsViewModel, dao: UsageViewModel) {
        AppContextHolder.featureFlagsAsFlow().collect(MultiEmitCollector(3, repository, dao))
    }
