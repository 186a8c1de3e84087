// Stand-in for SQLCipher's SQLiteDatabase (its native library cannot run here): the same calls, handed to the
// framework's own SQLite; the passphrase is accepted and the file is not encrypted.
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

import java.io.File;

public final class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** An in-memory database. */
    public static SQLiteDatabase create(android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.create(factory));
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, Object hook) {
        // The hook argument is dropped too, so no pre-key or post-key SQL runs here, unlike
        // SQLCipher, which calls the hook around keying the opened database.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
    }

    public Cursor rawQuery(String sql, Object[] args) {
        String[] strings = null;
        if (args != null) {
            strings = new String[args.length];
            for (int i = 0; i < args.length; i++) strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return db.rawQuery(sql, strings);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public int delete(String table, String whereClause, Object[] whereArgs) {
        String[] strings = null;
        if (whereArgs != null) {
            strings = new String[whereArgs.length];
            for (int i = 0; i < whereArgs.length; i++) strings[i] = whereArgs[i] == null ? null : String.valueOf(whereArgs[i]);
        }
        return db.delete(table, whereClause, strings);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
