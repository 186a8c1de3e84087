/*
 * Pairs a decoded Bitmap with a flag recording whether it has alpha.
 */
package app.chat4;

import android.graphics.Bitmap;

public final class ImageDecodeResult {
    public final Bitmap bitmap;
    public final boolean hasAlpha;

    public ImageDecodeResult(Bitmap bitmap, boolean hasAlpha) {
        this.bitmap = bitmap;
        this.hasAlpha = hasAlpha;
    }
}
