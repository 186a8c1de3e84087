@file:JvmName("LegalDocs")

package app.legal

import android.content.Context
import app.settings2.openUrl
import com.ixrovio.rai.data.models.LegalDocSummary

/**
 * Opens a legal document in the browser: its own url when absolute, otherwise the url resolved
 * against [baseUrl]; with no url at all, the document's kind page under [baseUrl] (kind lowercased).
 */
fun openLegalDoc(summary: LegalDocSummary, baseUrl: String, context: Context) {
    val url = summary.url
    val target = when {
        url.startsWith("http://") || url.startsWith("https://") -> url
        url.isNotBlank() -> baseUrl.trimEnd('/') + "/" + url.trimStart('/')
        else -> baseUrl.trimEnd('/') + "/" + summary.kind.lowercase() + "/"
    }
    openUrl(context, target)
}
