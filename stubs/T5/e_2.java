// Bridges minified names to the library: T5.e_2 is an R8-merged static holder; here Room's CursorUtil.
package T5;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class e_2 {
    private e_2() {
    }

    public static int C(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
