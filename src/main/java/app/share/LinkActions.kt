@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.share

import C.T_2
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Actions on a piece of text: [kind] 0 copies it as a share link, 1 copies it as a RAI code,
 * any other value opens it as a Uri.
 */
class LinkActions(val context: Context, val kind: Int, val text: String) : () -> Unit {
    // Always opens [text]; [scope] is not used.
    constructor(scope: T_2, context: Context, text: String) : this(context, 2, text)

    /**
     * Each call repeats the action, so a second tap copies or opens again.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("Share link", text))
                Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("RAI code", text))
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
            }
            else -> runCatching {
                // The new-task flag lets a non-Activity context start the viewer. runCatching
                // swallows ActivityNotFoundException when no app handles the Uri, and the user
                // gets no feedback.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
