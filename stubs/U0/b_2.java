// Bridges minified names to the library: U0.b_2 is an R8-merged static holder; here Room's DBUtil and
// ui-unit's TextUnitKt (B Int.sp, A Double.sp, L TextUnit(value, type)).
package U0;

import android.database.Cursor;

import androidx.compose.ui.unit.TextUnitKt;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class b_2 {
    private b_2() {
    }

    public static Cursor M(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
        return DBUtil.query(db, query, maybeCopy, null);
    }

    /** Int.sp. */
    public static long B(int value) {
        return TextUnitKt.getSp(value);
    }

    /** Double.sp. */
    public static long A(double value) {
        return TextUnitKt.getSp(value);
    }

    /** TextUnit(value, type): type 4294967296 is Sp, 8589934592 Em, anything else Unspecified. */
    public static long L(float value, long type) {
        if (type == 4294967296L) {
            return TextUnitKt.getSp(value);
        }
        if (type == 8589934592L) {
            return TextUnitKt.getEm(value);
        }
        return Float.floatToRawIntBits(Float.NaN) & 0xFFFFFFFFL;
    }
}
