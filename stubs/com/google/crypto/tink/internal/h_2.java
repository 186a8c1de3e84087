// Bridges minified names to the library: this h_2 is Room's SharedSQLiteStatement (the minified build put it under this package).
package com.google.crypto.tink.internal;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class h_2 extends SharedSQLiteStatement {
    public h_2(androidx.room.RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }

    public SupportSQLiteStatement a() {
        return acquire();
    }

    public void i(SupportSQLiteStatement statement) {
        release(statement);
    }
}
