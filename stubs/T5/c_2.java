// Bridges minified names to the library: T5.c_2 is an R8-merged static holder; here OffsetKt (g = Offset(x, y), packed)
// and ConstraintsKt (w = Constraints(minWidth, maxWidth, minHeight, maxHeight), packed); d0 = lifecycle-viewmodel-compose's
// viewModel(modelClass, owner, factory, extras), from the inlined hiltViewModel(); a = BitmapPainter(image) (filter quality
// by its default); d = the restart of a label drawn with a flag, handed on to the app's StatusLabel(text, highlighted).
package T5;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.ConstraintsKt;

public final class c_2 {
    private c_2() {
    }

    public static long g(float x, float y) {
        return OffsetKt.Offset(x, y);
    }

    public static androidx.lifecycle.ViewModel d0(Class<? extends androidx.lifecycle.ViewModel> modelClass,
            androidx.lifecycle.ViewModelStoreOwner owner, androidx.lifecycle.ViewModelProvider.Factory factory,
            androidx.lifecycle.viewmodel.CreationExtras extras, androidx.compose.runtime.Composer composer) {
        return androidx.lifecycle.viewmodel.compose.ViewModelKt.viewModel(modelClass, owner, null, factory, extras, composer, 0, 0);
    }

    public static long w(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return ConstraintsKt.Constraints(minWidth, maxWidth, minHeight, maxHeight);
    }

    public static androidx.compose.ui.graphics.painter.Painter a(androidx.compose.ui.graphics.ImageBitmap image, int filterQualityDefault) {
        return T5.PainterBridge.bitmapPainter(image);
    }

    public static void d(String text, boolean flag, androidx.compose.runtime.Composer composer, int changed) {
        LabelBridgeKt.statusLabel(text, flag, composer);
    }
}
