package app.billing

import android.webkit.WebView
import app.util.Folder
import app.util.LibraryIndex

/**
 * Callback chosen by [kind]: 0 adds [first] as an explicit fact from source [second],
 * 1 sets the text of fact [first] to [second], 2 loads [second] into a WebView (wrapped in a page when [first] is "svg"),
 * any other value renames folder [first] to [second].
 */
class DocTransform(private val first: String, private val second: String, private val kind: Int) : (Any?) -> Any? {
    /**
     * A value of the wrong type makes the cast throw.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val cur = value as Document
            val (doc, item) = MemoryUtils.addFact(cur, first, "explicit", second)
            // Null means nothing was added because the text was empty or a duplicate.
            if (item != null) doc else null
        }
        1 -> {
            val d = value as Document
            // The text is stored as given, without normalizing or a duplicate check; the source is
            // kept.
            d.withItems(d.items.map { item -> if (item.id == first) item.copy(text = second, at = MemoryUtils.nowStamp()) else item })
        }
        2 -> {
            val wv = value as WebView
            // With no base URL, relative links in the content do not resolve.
            wv.loadDataWithBaseURL(
                null,
                if (first == "svg") {
                    "<!doctype html><meta charset=\"utf-8\"><meta name=viewport content='width=device-width,initial-scale=1'><body style='margin:0;display:grid;place-items:center;min-height:100vh;background:#fff'>" + second + "</body>"
                } else {
                    second
                },
                "text/html",
                "utf-8",
                null,
            )
            Unit
        }
        else -> {
            val index = value as LibraryIndex
            // Names are cut to 80 characters.
            index.copy(folders = index.folders.map { folder -> if (folder.id == first) Folder(folder.id, second.take(80)) else folder })
        }
    }
}
