/*
 * One-argument callback whose variant picks the action on target: open a report group in the app,
 * stop a voice recognizer, send a question to a chat view model, or set a web search toggle.
 */
package app.notifications.ui

import app.chat4.ChatViewModel2
import app.ui.search.WebSearchToggle
import voice.VoiceRecognizer
import com.ixrovio.rai.notifications.report.ReportGroup

internal class SettingsCallback(@JvmField var target: Any?, private val variant: Int) : kotlin.jvm.functions.Function1<Any?, Unit> {
    // The toggle callback gets its target assigned later.
    constructor() : this(null, 3)

    override fun invoke(p0: Any?) {
        when (variant) {
            0 -> (target as VoiceAssistantViewModel).openInApp(p0 as ReportGroup)
            // The stop is posted to the recognizer's own handler instead of running on the
            // caller's thread.
            1 -> (target as VoiceRecognizer).let { it.handler.post { it.stop() } }
            2 -> (target as ChatViewModel2).ask(p0 as String)
            else -> {
                val on = p0 as Boolean
                (target as WebSearchToggle?)?.enabled = on
            }
        }
    }
}
