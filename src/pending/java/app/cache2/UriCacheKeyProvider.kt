package app.cache2

import android.content.res.Configuration
import android.net.Uri

class UriCacheKeyProvider : J2.b_2 {
    override fun a(data: Any, holder: N2.m_2): String {
        // Casts without checking, so data that is not a Uri throws ClassCastException.
        val uri = data as Uri
        // android.resource Uris can resolve to other drawables when night mode changes,
        // so their key carries the night-mode bits of the current configuration.
        return if (uri.scheme == "android.resource")
            // Night mode adds the suffix "-32" and day mode adds "-16".
            uri.toString() + "-" + (holder.a.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK)
        else uri.toString()
    }
}
