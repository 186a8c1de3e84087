package app.chat2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One stored setting as a flow over the settings store's preferences, picked by [index]. It reads what
 * facts.MappingCollector reads in its mode [index] + 14 (the motion-aware, haptics, private-memory,
 * local-LLM, cloud-voice, accent, text-size, font, battery-aware and tool settings, with their
 * defaults); MappingCollector itself waits in pending on the DataStore internals and image-size types
 * its other modes need.
 */
class SettingFlow<T>(private val upstream: Flow<Preferences>, private val index: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        val (key, default) = when (index + 14) {
            14 -> Pair(CommandParser.MOTION_AWARE_ENABLED, true)
            15 -> Pair(CommandParser.HAPTICS_ENABLED, true)
            16 -> Pair(CommandParser.PRIVATE_MEMORY_ENABLED, false)
            17 -> Pair(CommandParser.USE_LOCAL_LLM, false)
            18 -> Pair(CommandParser.CLOUD_AI_VOICE_ENABLED, true)
            19 -> Pair(CommandParser.RAI_ACCENT, "aerendir")
            20 -> Pair(CommandParser.RAI_TEXT_SIZE, "m")
            21 -> Pair(CommandParser.RAI_FONT, "inter")
            22 -> Pair(CommandParser.TOOL_SYSTEM_INFO_ENABLED, true)
            23 -> Pair(CommandParser.TOOL_BATTERY_ENABLED, true)
            24 -> Pair(CommandParser.TOOL_STORAGE_ENABLED, true)
            25 -> Pair(CommandParser.BATTERY_AWARE_ENABLED, true)
            26 -> Pair(CommandParser.TOOL_NETWORK_ENABLED, true)
            27 -> Pair(CommandParser.TOOL_CONTACTS_ENABLED, true)
            28 -> Pair(CommandParser.TOOL_MESSAGES_ENABLED, true)
            else -> Pair(CommandParser.TOOL_NOTIFICATIONS_ENABLED, true)
        }
        upstream.collect { preferences: Preferences -> collector.emit((preferences[key] ?: default) as T) }
    }
}
