package app.settings

import app.chat2.DataStoreProvider
import app.chat2.SaveEffortLevelAction
import app.chat2.edit
import com.ixrovio.rai.data.models.EffortLevel

internal suspend fun SettingsViewModel.saveEffortLevelTask(level: EffortLevel) {
    val repository = this.settingsRepository
    // Nothing is caught here; an exception thrown out of the edit reaches the caller.
    DataStoreProvider.getDataStore2(repository.appContext).edit(SaveEffortLevelAction(level, null))
}
