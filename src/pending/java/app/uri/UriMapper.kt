/*
 * Converts one kind of input into another form, chosen per instance by kind. The conversions are
 * bytes to a buffer, a local uri to a File, an HttpUrl to text, a resource id or resource name to
 * an android.resource uri, and text to a Uri. map casts its input without checking, so a
 * mismatched type throws ClassCastException. A null result means this mapper does not apply.
 */
package app.uri

import N2.AppContextHolder
import Q2.ImageDefaults
import android.content.res.Resources
import android.net.Uri
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl

/** [kind] selects which conversion [map] performs on its input. */
class UriMapper(val kind: Int) {
    /**
     * options is read only by kinds 3 and 4, for their Context.
     */
    fun map(data: Any, options: AppContextHolder): Any? {
        when (kind) {
            // Byte array to buffer.
            0 -> return ByteBuffer.wrap(data as ByteArray)
            // Absolute file:// (or scheme-less) uri to File.
            1 -> {
                val uri = data as Uri
                // Uris that ImageDefaults.isExcludedUri reports fall straight through to null.
                if (!ImageDefaults.isExcludedUri(uri)) {
                    val scheme = uri.scheme
                    if (scheme == null || scheme == "file") {
                        val path = uri.path
                        if (path.orEmpty().startsWith('/') && uri.pathSegments.firstOrNull() != null) {
                            // A scheme-less uri such as /sdcard/x.png is used verbatim. A file uri
                            // instead uses its decoded path, without the scheme.
                            if (uri.scheme != "file") {
                                return File(uri.toString())
                            }
                            val filePath = uri.path
                            if (filePath != null) {
                                return File(filePath)
                            }
                        }
                    }
                }
                return null
            }
            // HttpUrl to String.
            2 -> return (data as HttpUrl).toString()
            // Resource id to android.resource uri.
            3 -> {
                val context = options.context
                val resId = (data as Number).toInt()
                try {
                    // An unknown id throws NotFoundException, which is caught and also gives null.
                    if (context.resources.getResourceEntryName(resId) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }
            // Named android.resource uri to one with a numeric id.
            4 -> {
                val uri = data as Uri
                if (uri.scheme == "android.resource") {
                    val authority = uri.authority
                    if (authority != null && !authority.isBlank() && uri.pathSegments.size == 2) {
                        val packageName = uri.authority.orEmpty()
                        // An unknown package throws NameNotFoundException, which propagates out of
                        // map.
                        val resources = options.context.packageManager.getResourcesForApplication(packageName)
                        val pathSegments = uri.pathSegments
                        val type = pathSegments[0]
                        val identifier = resources.getIdentifier(pathSegments[1], type, packageName)
                        // getIdentifier returns 0 for a missing name, so this throws
                        // IllegalStateException instead of returning null.
                        check(identifier != 0) { "Invalid android.resource URI: $uri" }
                        return Uri.parse("android.resource://" + packageName + "/" + identifier)
                    }
                }
                return null
            }
            // String to Uri.
            else -> return Uri.parse(data as String)
        }
    }
}
