/*
 * Serves contacts, phone numbers, emails, SMS and MMS from one in-memory SQLite database filled
 * when the provider is created. query picks a table from the URI's authority and path segments, in
 * an order that matters. Reads pass the caller's projection, selection, arguments and sort through
 * to SQLite. Writes are accepted but change nothing.
 */
package testing

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/**
 * The phone's address book and texts, as the device's contacts, SMS and MMS providers hold them (Robolectric has
 * none): the framework's URIs and column names over one in-memory database. Registered by [hostApp].
 */
class DevicePhone : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path is not used here; create(null) makes a database that lives only in memory,
        // with no file.
        db = SQLiteDatabase.create(null)
        // SMS dates are set relative to now: 60, 50 and 10 minutes ago, with the last one unread.
        val now = System.currentTimeMillis()
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER)")
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)")
        db.execSQL("CREATE TABLE emails (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, data1 TEXT)")
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER, read INTEGER)")
        db.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY, date INTEGER, msg_box INTEGER)")
        db.execSQL("INSERT INTO contacts VALUES (1, 'Ann Lee', 1), (2, 'John Smith', 0)")
        db.execSQL("INSERT INTO phones (contact_id, display_name, data1, data2) VALUES ('1', 'Ann Lee', '+1 555-010-1234', 2), ('2', 'John Smith', '555-010-9876', 1)")
        db.execSQL("INSERT INTO emails (contact_id, display_name, data1) VALUES ('1', 'Ann Lee', 'ann@mail.example')")
        // The first two messages share a number whose digits match Ann Lee's stored phone, so
        // phone_lookup finds her name for them.
        db.execSQL("INSERT INTO sms (address, body, date, type, read) VALUES (?, ?, ?, 1, 1), (?, ?, ?, 2, 1), (?, ?, ?, 1, 0)",
            arrayOf("+15550101234", "Lunch on Friday?", now - 3_600_000, "+15550101234", "Sure, noon works", now - 3_000_000,
                "+15550109876", "Running late, start without me", now - 600_000))
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val path = uri.pathSegments
        // sms is checked first, and filter before phones: a filter URI such as
        // data/phones/filter/ann has "phones" at index 1 too.
        return when {
            uri.authority == "sms" -> db.query("sms", projection, selection, args, null, null, sort)
            uri.authority == "mms" && path.isEmpty() -> db.query("mms", projection, selection, args, null, null, sort)
            // An MMS URI with a path gets an empty cursor that still has address, type and text
            // columns, since WHERE 0 matches no row.
            uri.authority == "mms" -> db.rawQuery("SELECT NULL AS address, NULL AS type, NULL AS text WHERE 0", null)
            // Both sides drop to their last ten digits, e.g. '+1 555-010-1234' becomes 15550101234
            // once dashes, spaces and the plus are removed, then 5550101234; the lookup
            // +15550101234 reduces the same way.
            path.firstOrNull() == "phone_lookup" -> db.rawQuery("SELECT display_name FROM phones WHERE " +
                "substr(replace(replace(replace(data1, '-', ''), ' ', ''), '+', ''), -10) = substr(?, -10)",
                arrayOf(uri.lastPathSegment!!.filter { it.isDigit() }))
            // The text after "filter" is matched anywhere in the display name; the caller's own
            // selection and arguments are ignored.
            path.getOrNull(2) == "filter" -> db.query("phones", projection, "display_name LIKE ?", arrayOf("%${path[3]}%"), null, null, sort)
            path.getOrNull(1) == "phones" -> db.query("phones", projection, selection, args, null, null, sort)
            path.getOrNull(1) == "emails" -> db.query("emails", projection, selection, args, null, null, sort)
            else -> db.query("contacts", projection, selection, args, null, null, sort)
        }
    }

    /**
     * No MIME type is reported; insert returns null and delete and update report zero rows, so
     * nothing written is kept.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
