// Bridges minified names to the library: T5.e_2 is an R8-merged static holder; here Room's CursorUtil and
// Compose ui's ClipKt (s = Modifier.clip(shape)).
package T5;

import android.database.Cursor;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Shape;
import androidx.room.util.CursorUtil;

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
}
