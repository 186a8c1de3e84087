package settings

import androidx.datastore.preferences.core.Preferences
import app.chat2.SettingFlowMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One stored setting as a flow over the settings store's preferences. [index] picks the setting:
 * each snapshot goes through SettingFlowMapper's mode [index] - 2, which reads the key and applies its
 * default (index 6, mode 4, is the chat model).
 */
class PreferenceFlow<T>(private val upstream: Flow<Preferences>, private val index: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(SettingFlowMapper(collector as FlowCollector<Any?>, index - 2))
    }
}
