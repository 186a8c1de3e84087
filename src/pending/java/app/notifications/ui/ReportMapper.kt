/*
 * Applies one string argument to a value in the way chosen by kind. It builds id keys, picks
 * display text, copies a ScheduledTaskDraft with one field replaced, edits a profile JSON object
 * in place, matches text, runs database deletes, filters billing documents or builds a WebView.
 * Each kind casts the input to its own type, so a mismatched input throws ClassCastException.
 */
package app.notifications.ui

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.billing.Document
import app.billing.Item
import app.schedule.ui.ScheduledTaskDraft
import app.settings2.optStringOrEmpty
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.notifications.report.ReportGroup
import org.json.JSONArray
import org.json.JSONObject

class ReportMapper(
    val arg: String?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /** Applies [arg] to the given value in the way selected by [kind]. */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Example: arg "feed" and group id 7 give "feed:7". Kind 1 builds the same key.
        0 -> "$arg:${(p1 as ReportGroup).id}"
        1 -> "$arg:${(p1 as ReportGroup).id}"
        // Adds an "h" before arg, so arg "x" and entry key "k" give "hx:k".
        2 -> "h$arg:${(p1 as Map.Entry<*, *>).key}"
        // Uses the headline unless it equals arg, then falls back to the preview, then to an empty
        // string.
        3 -> (p1 as ReportGroup).let { group -> group.headline.takeIf { it != arg } ?: group.preview ?: "" }
        4 -> (p1 as ScheduledTaskDraft).copy(freq = arg)
        // parseInt throws NumberFormatException on a null or non-numeric arg. Kinds 6, 7, 11 and
        // 12 behave the same way.
        5 -> (p1 as ScheduledTaskDraft).copy(weekday = Integer.parseInt(arg))
        6 -> (p1 as ScheduledTaskDraft).copy(hour = Integer.parseInt(arg))
        7 -> (p1 as ScheduledTaskDraft).copy(interval = Integer.parseInt(arg))
        8 -> (p1 as ScheduledTaskDraft).copy(model = arg)
        9 -> (p1 as ScheduledTaskDraft).copy(deliver = arg)
        // An empty arg clears windowMode to null. A null arg throws.
        10 -> (p1 as ScheduledTaskDraft).copy(windowMode = arg!!.takeIf { it.isNotEmpty() })
        11 -> (p1 as ScheduledTaskDraft).copy(windowFrom = Integer.parseInt(arg))
        12 -> (p1 as ScheduledTaskDraft).copy(windowTo = Integer.parseInt(arg))
        13 -> (p1 as ScheduledTaskDraft).copy(prompt = arg)
        14 -> (p1 as ScheduledTaskDraft).copy(name = arg)
        15 -> (p1 as ScheduledTaskDraft).copy(timezone = arg)
        16 -> (p1 as ScheduledTaskDraft).copy(timezone = arg)
        // Drops the profile with id [arg] and clears it as the active profile.
        17 -> (p1 as JSONObject).run {
            // A missing array counts as empty. Non-object entries are skipped, so the rewritten
            // array drops them.
            val profiles = p1.optJSONArray("profiles") ?: JSONArray()
            val kept = JSONArray()
            for (i in 0 until profiles.length()) {
                val entry = profiles.optJSONObject(i) ?: continue
                if (entry.optStringOrEmpty("id") != arg) kept.put(entry)
            }
            put("profiles", kept)
            // Clears the active id only when it is a String equal to arg.
            if (p1.opt("activeProfileId") as? String == arg) put("activeProfileId", JSONObject.NULL)
            Unit
        }
        // A null arg matches every body. Otherwise the match is a case-insensitive substring test.
        18 -> (p1 as String).let { body -> arg == null || body.contains(arg, ignoreCase = true) }
        19 -> (p1 as ChatDatabase).sourceDao().deleteBySource(arg)
        20 -> (p1 as ChatDatabase).sourceDao().clearSource(arg)
        21 -> (p1 as ChatDatabase).scheduleDao().deleteSchedule(arg)
        22 -> (p1 as Item).id == arg
        23 -> (p1 as Document).parseTemplates().filterNot { it.id == arg }.let { p1.withTemplates(it) }
        // Null when no item has id [arg].
        24 -> (p1 as Document).items.let { items -> if (items.isEmpty() || items.none { it.id == arg }) null else items.filterNot { it.id == arg }.let { p1.withItems(it) } }
        25 -> WebView(p1 as Context).apply {
            // JavaScript is enabled only for arg "html". File and content access stay off for
            // every arg.
            settings.javaScriptEnabled = arg == "html"
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            setBackgroundColor(Color.WHITE)
        }
        else -> {
            J0.r.d(p1 as SemanticsPropertyReceiver, arg)
            Unit
        }
    }

}
