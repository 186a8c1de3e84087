/*
 * Applies one boolean to a value whose type depends on kind: a draft's web search flag, a
 * document's enabled, sensitive or style sample setting, or a graphics layer's alpha. For
 * documents it returns null when the value is already set, otherwise a copy with the flag written
 * into its JSON.
 */
package app.schedule.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.billing.Document
import org.json.JSONObject

class ScheduledEditorUpdate(
    private val enabled: Boolean,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * The argument is cast to the type each kind expects; a wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val current = p1 as ScheduledTaskDraft
                current.copy(webSearch = enabled)
            }
            1 -> {
                val document = p1 as Document
                if (document.enabled == enabled) {
                    null
                } else {
                    val updated = document.copy()
                    updated.json.put("enabled", enabled)
                    updated
                }
            }
            2 -> {
                val document = p1 as Document
                if (document.sensitive == enabled) {
                    null
                } else {
                    val updated = document.copy()
                    val json = updated.json
                    // Creates prefs when missing, then writes both keys: the new sensitive value
                    // and the current style sample, where anything but true, including a missing
                    // key, is stored as false.
                    var prefs = json.optJSONObject("prefs")
                    if (prefs == null) {
                        prefs = JSONObject()
                        json.put("prefs", prefs)
                    }
                    prefs.put("sensitive", enabled)
                        .put("styleSample", prefs.opt("styleSample") == true)
                    updated
                }
            }
            3 -> {
                val document = p1 as Document
                if (document.styleSample == enabled) {
                    null
                } else {
                    val updated = document.copy()
                    val json = updated.json
                    var prefs = json.optJSONObject("prefs")
                    if (prefs == null) {
                        prefs = JSONObject()
                        json.put("prefs", prefs)
                    }
                    // Same as the sensitive case, with the roles swapped: sensitive is normalised
                    // to a boolean and styleSample takes the new value.
                    prefs.put("sensitive", prefs.opt("sensitive") == true)
                        .put("styleSample", enabled)
                    updated
                }
            }
            4 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = if (enabled) 1.0f else 0.4f
                Unit
            }
            5 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = if (enabled) 1.0f else 0.4f
                Unit
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = if (enabled) 1.0f else 0.35f
                Unit
            }
        }
    }
}
