package app.security

import android.util.Log
import java.io.File
import net.zetetic.database.sqlcipher.SQLiteDatabase

/** Readies a store file for a keyed open. */
object KeyFileHelper {
    /**
     * A plaintext store at [file] is rewritten, tables, indexes, rows and schema version, into a copy keyed with [passphrase] that
     * takes its place, so the keyed open that follows can read it. A missing or already keyed file is left alone.
     * If the rewrite fails the plaintext file is removed, and the keyed open starts an empty store.
     */
    @JvmStatic
    fun prepareKeyFile(passphrase: String, file: File) {
        if (!file.exists() || !SecureFiles.isPlaintextDatabase(file)) return
        val scratch = File(file.parent, "${file.name}.sqlcipher_tmp").also { it.delete() }
        try {
            val plain = android.database.sqlite.SQLiteDatabase.openDatabase(
                file.path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY
            )
            val keyed = SQLiteDatabase.openOrCreateDatabase(scratch, passphrase, null, null)
            try {
                // Tables are made before their indexes. SQLite's own tables, and android_metadata that every open
                // makes, are left out.
                val schema = plain.rawQuery(
                    "SELECT type, name, sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%' " +
                        "AND name != 'android_metadata' " +
                        "ORDER BY CASE type WHEN 'table' THEN 0 ELSE 1 END",
                    null
                ).use { cursor ->
                    buildList { while (cursor.moveToNext()) add(Triple(cursor.getString(0), cursor.getString(1), cursor.getString(2))) }
                }
                keyed.beginTransaction()
                try {
                    for ((type, name, sql) in schema) {
                        keyed.execSQL(sql)
                        if (type == "table") copyRows(plain, keyed, name)
                    }
                    // The schema version goes along, so Room opening the copy sees the version it wrote.
                    keyed.execSQL("PRAGMA user_version = ${plain.version}")
                    keyed.setTransactionSuccessful()
                } finally {
                    keyed.endTransaction()
                }
            } finally {
                keyed.close()
                plain.close()
            }
            SecureFiles.deleteSecurely(file)
            check(!file.exists() || file.delete()) { "could not delete the plaintext store" }
            check(scratch.renameTo(file)) { "could not move the keyed store into place" }
        } catch (error: Exception) {
            Log.e("KeyFileHelper", "Keying the plaintext store failed, deleting it", error)
            scratch.delete()
            SecureFiles.deleteSecurely(file)
            file.delete()
        }
    }

    // Copies every row of the table, each value with its stored type.
    private fun copyRows(plain: android.database.sqlite.SQLiteDatabase, keyed: SQLiteDatabase, table: String) {
        plain.rawQuery("SELECT * FROM \"$table\"", null).use { cursor ->
            val columns = cursor.columnNames.joinToString(", ") { "\"$it\"" }
            val marks = cursor.columnNames.joinToString(", ") { "?" }
            val insert = "INSERT INTO \"$table\" ($columns) VALUES ($marks)"
            while (cursor.moveToNext()) {
                val values = Array<Any?>(cursor.columnCount) { i ->
                    when (cursor.getType(i)) {
                        android.database.Cursor.FIELD_TYPE_NULL -> null
                        android.database.Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                        android.database.Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                        android.database.Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                        else -> cursor.getString(i)
                    }
                }
                keyed.execSQL(insert, values)
            }
        }
    }
}
