package app.chat2

import androidx.datastore.preferences.core.Preferences
import app.facts.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One stored setting as a flow over the settings store's preferences, picked by [index]:
 * facts.MappingCollector reads it in its mode [index] + 14 (the motion-aware, haptics, private-memory,
 * local-LLM, cloud-voice, accent, text-size, font, battery-aware and tool settings, with their
 * defaults).
 */
class SettingFlow<T>(private val upstream: Flow<Preferences>, private val index: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) =
        upstream.collect(MappingCollector(collector as FlowCollector<Any?>, index + 14))
}
