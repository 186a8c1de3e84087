/*
 * Handles a picker result by launching attachment loading on the IO dispatcher in the given scope.
 * The parameter is cast to a URI list or a single URI according to variant.
 */
package app.chat4

import android.content.Context
import android.net.Uri
import app.data.prefs.AttachmentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// variant 0 handles a list of picked URIs, any other value a single picked URI
internal class PickedUriHandler(
    private val scope: CoroutineScope,
    private val repository: AttachmentList,
    private val context: Context,
    private val variant: Int,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (variant) {
            0 -> {
                // This is an unchecked cast, so an argument that is not a List throws
                // ClassCastException here.
                val uris = param as List<Uri>
                // An empty list starts no work.
                if (uris.isNotEmpty()) {
                    scope.launch(Dispatchers.IO) {
                        AttachmentLoader(uris, repository, context)
                    }
                }
            }
            else -> {
                // A null URI starts no work.
                val uri = param as Uri?
                if (uri != null) {
                    scope.launch(Dispatchers.IO) {
                        // Here `this` is the launched coroutine's scope, which is handed to the
                        // loader.
                        DocumentAttachmentLoader(this, repository, context, uri).load()
                    }
                }
            }
        }
    }
}
