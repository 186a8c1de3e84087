// Bridges minified names to the library: f2.z_2 is Room's RoomDatabase with its transaction, query, close and open-helper members as the minified build named them.
package f2;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteQuery;

public abstract class z_2 extends androidx.room.RoomDatabase {
    public void d() {
        close();
    }

    public androidx.sqlite.db.SupportSQLiteOpenHelper i() {
        return getOpenHelper();
    }

    public void c() {
        beginTransaction();
    }

    public void r() {
        setTransactionSuccessful();
    }

    public void l() {
        endTransaction();
    }

    public Cursor o(SupportSQLiteQuery query) {
        return query(query, null);
    }
}
