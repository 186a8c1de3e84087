package app.notifications.ui

import android.content.Context
import android.content.Intent

/** The intent handler SwitchedAction kind 15 hands to ExportSendAction; kind 2 opens the share chooser from [context]. */
class PositionProvider(private val context: Context, private val kind: Int) : (Intent) -> Unit {
    override fun invoke(intent: Intent) = context.startActivity(intent)
}
