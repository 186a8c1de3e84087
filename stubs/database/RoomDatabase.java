// Bridges minified names to the library: database.RoomDatabase is Room's RoomDatabase with the generated members as the minified build named
// them (f = createInvalidationTracker, g = createOpenHelper, k = getRequiredTypeConverters, h = getAutoMigrations,
// j = getRequiredAutoMigrationSpecs).
package database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RoomDatabase extends SqlDatabase {
    public abstract InvalidationTracker f();

    public abstract SupportSQLiteOpenHelper g(DatabaseConfiguration config);

    public abstract Map<Class<?>, List<Class<?>>> k();

    public abstract List<?> h(LinkedHashMap<?, ?> autoMigrationSpecs);

    public abstract Set<?> j();

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return f();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return g(config);
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return k();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return (List<Migration>) h(new LinkedHashMap<>(specs));
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return (Set) j();
    }

    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException();
    }

    /** What Room's generated open-helper delegate does on open: keep the database and start invalidation. */
    public void internalOnOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
