package app.chat3

import com.ixrovio.rai.notifications.report.ReportGroup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Parses report groups from JSON, together with the gson/type it needs.
 * A failed parse yields an empty list; groups with missing fields and actions
 * without a title are dropped.
 */
internal object ReportGroupParser {

    val gson: Gson = Gson()
    /**
     * Elements are nullable so that null entries in the array still parse and are then filtered
     * out below.
     */
    val groupsType: Type = object : TypeToken<List<ReportGroup?>>() {}.type

    fun parseGroups(json: String): List<ReportGroup> {
        // Malformed JSON gives an empty list instead of throwing. Gson can leave non-null Kotlin
        // fields null, so the checks below are needed.
        val all = runCatching { gson.fromJson<List<ReportGroup?>>(json, groupsType) }
            .getOrNull().orEmpty()
        return all
            .filterNotNull()
            .filter { it.id != null && it.packageName != null && it.appLabel != null &&
                it.headline != null && it.bucket != null && it.eventIds != null && it.actions != null }
            .map { g ->
                g.copy(actions = g.actions.filterNotNull().filter { it.title != null })
            }
    }
}
