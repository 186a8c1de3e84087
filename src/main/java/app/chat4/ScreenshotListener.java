/*
 * Receives the outcome of a PixelCopy into bitmap. On success it JPEG-encodes the bitmap at
 * quality 85, wraps the bytes as a base64 data URL image Attachment and appends it to the shared
 * attachments list. On any other result it shows a short toast instead.
 */
package app.chat4;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.PixelCopy;
import android.widget.Toast;

import com.ixrovio.rai.data.models.Attachment;

import java.io.ByteArrayOutputStream;

public final class ScreenshotListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final androidx.compose.runtime.snapshots.SnapshotStateList attachments;
    public final Context context;

    public ScreenshotListener(Bitmap bitmap, androidx.compose.runtime.snapshots.SnapshotStateList attachments, Context context) {
        this.bitmap = bitmap;
        this.attachments = attachments;
        this.context = context;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        // 0 is PixelCopy.SUCCESS; every other code, such as a timeout, leads to the toast.
        if (result == 0) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 85, stream);
            Attachment attachment = Attachment.Companion.image("data:image/jpeg;base64,"
                    + Base64.encodeToString(stream.toByteArray(), 2));
            attachments.add(attachment);
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, "Couldn't take a screenshot.", 0).show();
    }
}
