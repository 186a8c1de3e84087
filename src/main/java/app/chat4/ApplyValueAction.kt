package app.chat4

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixrovio.rai.data.models.StoredContentCodec

/**
 * A citation dialog's button action; [kind] picks it. 7: opens the citation's URL through [target]
 * (the dialog's open-URL handler) and clears [copiedState]; 8: copies the URL to the clipboard of
 * [target] (a Context) and counts the copy in [copiedState].
 */
internal class ApplyValueAction(
    private val target: Any,
    private val citation: StoredContentCodec.Citation,
    private val copiedState: MutableState<Int>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            7 -> {
                (target as (String) -> Unit).invoke(citation.url)
                copiedState.value = 0
            }
            8 -> {
                val clipboard = (target as Context).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("link", citation.url))
                copiedState.value = copiedState.value + 1
            }
        }
    }
}
