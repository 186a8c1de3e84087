/*
 * Adapts one incoming value into what a wrapped callback expects, with caseIndex fixing the
 * conversion at construction. Each case casts p0 to its own type, so a mismatched argument throws
 * ClassCastException. Most cases forward a looked-up, wrapped or message-mapped value and return
 * Unit; case 13 alone returns a rebuilt Document.
 */
package app.notifications.ui

import app.billing.Document
import app.schedule.ui.ScheduledEditorUpdate
import app.state.NavigationState
import org.json.JSONArray
import org.json.JSONObject

class CallbackForwarder(val callback: Function1<Any?, Any?>, val caseIndex: Int) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    when (caseIndex) {
    0 -> {
        val idx = p0 as Int
        // Throws when idx falls outside the option list.
        callback(TimeValues.intervalOptions[idx])
    }
    1 -> {
        val idx = p0 as Int
        // The chosen option is scaled by 60, so an option of 30 forwards 1800.
        callback(TimeValues.dailyMinuteOptions[idx] * 60)
    }
    2 -> {
        val v = p0 as String
        // Strings over 80 characters are dropped without calling back; exactly 80 still passes.
        if (v.length <= 80) { callback(EditorUpdate(v, 14)) }
    }
    3 -> {
        val v = p0 as String
        if (v.length <= 4000) { callback(EditorUpdate(v, 13)) }
    }
    4 -> {
        val enabled = p0 as Boolean
        callback(ScheduledEditorUpdate(enabled, 0))
    }
    5 -> {
        val text = p0 as String
        callback(EditorUpdate(text, 16))
    }
    6 -> {
        val ok = p0 as Boolean
        callback(if (ok) "Link revoked" else "Could not revoke")
    }
    7 -> {
        val ok = p0 as Boolean
        callback(if (ok) "Memory cleared" else "Could not clear.")
    }
    8 -> {
        val ok = p0 as Boolean
        // Success is silent here; only a failure produces a message, as in cases 11 and 12.
        if (!ok) { callback("Could not save.") }
    }
    9 -> {
        val ok = p0 as Boolean
        callback(if (ok) "Custom instructions saved" else "Could not save.")
    }
    10 -> {
        val enabled = p0 as Boolean
        callback(enabled)
    }
    11 -> {
        val ok = p0 as Boolean
        if (!ok) { callback("Could not duplicate.") }
    }
    12 -> {
        val ok = p0 as Boolean
        if (!ok) { callback("Could not delete.") }
    }
    13 -> {
        val prepared = p0 as Document
        val json = org.json.JSONObject(prepared.json.toString())
        // The callback gets the copy before it is serialized, so any change it makes to the object
        // is carried into the returned Document; a parse failure returns null instead.
        callback(json)
        val text = json.toString()
        return try { val parsed = org.json.JSONObject(text); Document(parsed).let { if (!parsed.has("items") || parsed.opt("items") !is JSONArray) it.withItems(it.items) else it } } catch (_: Exception) { null }
    }
    14 -> {
        val ok = p0 as Boolean
        callback(if (ok) "Template deleted" else "Could not delete")
    }
  else -> {
        val destination = p0 as NavigationState
        // Set before forwarding so the callback already sees the destination as handled.
        destination.handled = true
        callback(destination)
    }
    }
    return Unit
  }
}
