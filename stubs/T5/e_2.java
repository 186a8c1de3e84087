// Bridges minified names to the library: T5.e_2 is an R8-merged static holder; here Room's CursorUtil and
// Compose ui's ClipKt (s = Modifier.clip(shape)); navigation-compose's NavGraphBuilder.composable (u) and
// navigation-common's navArgument (J); activity-compose's BackHandler (g); ZXing's QR code writer (x).
package T5;

import android.database.Cursor;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;
import androidx.room.util.CursorUtil;
import androidx.navigation.NamedNavArgument;
import androidx.navigation.NamedNavArgumentKt;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.compose.NavGraphBuilderKt;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class e_2 {
    private e_2() {
    }

    public static int C(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** Modifier.clip(shape). */
    public static Modifier s(Modifier modifier, Shape shape) {
        return ClipKt.clip(modifier, shape);
    }

    /** NavGraphBuilder.composable(route, arguments, content) $default: the mask defaults arguments (bit 1) and every
     * deep link and transition (bits 2-6). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void u(NavGraphBuilder builder, String route, List arguments, Object content, int mask) {
        List<NamedNavArgument> args = (mask & 2) != 0 || arguments == null ? Collections.emptyList() : arguments;
        NavGraphBuilderKt.composable(builder, route, args, Collections.emptyList(), null, null, null, null, null,
                (Function4) content);
    }

    /** navArgument(name, builder). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static NamedNavArgument J(String name, Function1 builder) {
        return NamedNavArgumentKt.navArgument(name, builder);
    }

    /** BackHandler(enabled, onBack) $default (mask 1: enabled). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void g(boolean enabled, kotlin.jvm.functions.Function0 onBack, androidx.compose.runtime.Composer composer,
            int changed, int mask) {
        androidx.activity.compose.BackHandlerKt.BackHandler((mask & 1) != 0 || enabled, onBack, composer, 0, 0);
    }

    /** rememberSaveable(inputs, saver, key, init) $default (mask 4: no key). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object O(Object[] inputs, androidx.compose.runtime.saveable.Saver saver, kotlin.jvm.functions.Function0 init,
            androidx.compose.runtime.Composer composer, int changed, int mask) {
        return SaveableBridge.rememberSaveableValue(inputs, saver, init, composer);
    }

    /** ZXing's QR code of [contents] at the given size, with the encode hints. */
    public static com.google.zxing.common.BitMatrix x(String contents, int width, int height,
            java.util.Map<com.google.zxing.EncodeHintType, ?> hints) throws com.google.zxing.WriterException {
        return new com.google.zxing.qrcode.QRCodeWriter().encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
    }
}
