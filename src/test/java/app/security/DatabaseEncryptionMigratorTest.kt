/*
 * Exercises DatabaseEncryptionMigrator.migrate on two files: a path with no file, which must stay
 * absent, and a plain SQLite file. The plain file holds a table, an index, one row and
 * user_version 13. After migration the file is reopened read-only through the platform
 * SQLiteDatabase, and the row, the index and the version must all still be there.
 */
package app.security

import testing.BareHostApplication
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app database file before Room opens it: a plain file is rewritten with its rows and schema version, none is left none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class DatabaseEncryptionMigratorTest {
    @Test
    fun plainDatabaseKeepsItsRowsAndVersion() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val missing = app.getDatabasePath("absent")
        DatabaseEncryptionMigrator.migrate("pass", missing)
        assertFalse(missing.exists())

        // The databases directory may not exist yet in a fresh Robolectric app, so it is created
        // before the file is opened.
        val file = app.getDatabasePath("rai_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE notif_events (id INTEGER PRIMARY KEY, title TEXT)")
            db.execSQL("CREATE INDEX idx_title ON notif_events(title)")
            db.execSQL("INSERT INTO notif_events (id, title) VALUES (?, ?)", arrayOf<Any?>(7, "Ferry leaves"))
            // db.version sets SQLite's user_version, which Room reads as the schema version.
            db.version = 13
        }
        DatabaseEncryptionMigrator.migrate("pass", file)

        // Opened read-only, so the check itself cannot change the migrated file.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(13, db.version)
            db.rawQuery("SELECT title FROM notif_events WHERE id = ?", arrayOf("7")).use { assertEquals(true, it.moveToFirst()); assertEquals("Ferry leaves", it.getString(0)) }
            // The index is looked up by name in sqlite_master, so it must survive alongside the
            // table's rows.
            db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND name = 'idx_title'", null).use { assertEquals(1, it.count) }
        }
    }
}
