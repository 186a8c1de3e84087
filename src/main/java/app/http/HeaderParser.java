/*
 * Parses one header of a cache entry on demand: each invoke reads source's response headers afresh
 * and returns either a CacheControl or a MediaType, chosen by the kind fixed at construction.
 */
package app.http;

import kotlin.jvm.functions.Function0;

import okhttp3.CacheControl;
import okhttp3.MediaType;

// Kind 0 parses the Cache-Control of the entry, any other kind its Content-Type.
public final class HeaderParser implements Function0 {
    public final CacheEntry source;
    public final int kind;

    public HeaderParser(CacheEntry cacheEntry, int i) {
        this.kind = i;
        this.source = cacheEntry;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        CacheEntry cacheEntry = this.source;
        switch (i) {
            case 0:
                return CacheControl.Companion.parse(cacheEntry.getResponseHeaders());
            default:
                String str = cacheEntry.getResponseHeaders().get("Content-Type");
                // Without a Content-Type header the result is null, not a MediaType.
                if (str != null) {
                    return MediaType.Companion.parse(str);
                }
                return null;
        }
    }
}
