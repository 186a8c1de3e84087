/*
 * A coroutine body that turns an image data URI into a Bitmap, or returns null for any input it
 * cannot use. It reads the image bounds first and then decodes the pixels with a power-of-two
 * sample size, which keeps the larger side close to maxSize. create copies maxSize and the URI
 * into a fresh instance, and invoke runs that instance at once.
 */
package app.chat4;

import android.graphics.BitmapFactory;
import android.util.Base64;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import D5.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class DataUriBitmapDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String dataUri;
    public final int maxSize;

    public DataUriBitmapDecoder(int maxSize, String dataUri, Continuation continuation) {
        super(2, continuation);
        this.dataUri = dataUri;
        this.maxSize = maxSize;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataUriBitmapDecoder(this.maxSize, this.dataUri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DataUriBitmapDecoder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        String uri = this.dataUri;
        // Only strings that begin with data:image/ are decoded, and the match is case-sensitive
        // because ignoreCase is false; null and every other scheme return null.
        if (uri == null || !StringsKt.startsWith(uri, "data:image/", false)) {
            return null;
        }
        // Keeps what follows the "base64," marker. An input that is empty afterwards yields null.
        String base64Data = StringsKt.substringAfter(uri, "base64,", uri);
        if (base64Data.length() == 0) {
            return null;
        }

        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills in outWidth and outHeight, so no pixel memory is
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sampleSize = 1;
            // Doubles the sample size while the larger side, divided by twice the current size, is
            // still at least maxSize. For example, a 3000x2000 image with maxSize 512 gives 1500
            // and 750, which pass, then 375, which fails, so sampleSize is 4 and the result is
            // about 750x500. If the bytes are not an image, the bounds stay -1 and the loop never
            // runs.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= this.maxSize) {
                sampleSize *= 2;
            }

            int length = bytes.length;
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(bytes, 0, length, options2);

        } catch (Exception e) {
            return null;
        }
    }
}
