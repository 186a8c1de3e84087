/*
 * Sets up the tables of one of two Room databases, chosen by whether the wrapped database is an
 * RAIDatabase. That one check fixes the schema version handed to the delegate, the table list used
 * for dropping and which CREATE statements run. Each hook receives the raw SQLite connection as
 * db, while the Room wrapper passed to the constructor is reached as this.db.
 */
package chat

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.DatabaseMigration
import com.ixrovio.rai.data.local.RAIDatabase

/**
 * Creates, drops and opens the tables of a database: RAIDatabase (version 13: emails, Gmail sync
 * state and the notification tables) or ChatDatabase (version 1: conversations and messages).
 */
class SchemaCallback(private val db: database.RoomDatabase) :
    RoomOpenHelper.Delegate(if (db is RAIDatabase) 13 else 1) {

    /**
     * This list must name every table that createAllTables makes for the same database kind,
     * because dropAllTables drops only these. A table added to a CREATE branch but left out here
     * would survive a drop.
     */
    private val tables =
        if (db is RAIDatabase) listOf("emails", "gmail_sync_state", "notif_events", "notif_apps", "notif_senders",
            "notif_rules", "notif_reports", "notif_feedback", "notif_settings")
        else listOf("conversations", "messages")

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // The parameter db shadows the property, so this.db is needed to test the Room wrapper's
        // type. IF NOT EXISTS lets these statements run on a file that already holds some of the
        // tables.
        if (this.db is RAIDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `emails` (`id` TEXT NOT NULL, `threadId` TEXT NOT NULL, `fromAddress` TEXT NOT NULL, `subject` TEXT NOT NULL, `dateEpoch` INTEGER NOT NULL, `snippet` TEXT NOT NULL, `bodyHash` TEXT, `summary` TEXT, `urgency` REAL, `tags` TEXT, `labels` TEXT, `isUnread` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `insertedAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `embedding` BLOB, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `gmail_sync_state` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))")
            // The notification tables are the ones migration step 1 makes.
            DatabaseMigration(11, 12, 1).migrate(db)
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `messageCount` INTEGER NOT NULL, `cloudId` TEXT, `cloudSyncedAt` INTEGER, `cloudUpdatedAt` INTEGER, `projectId` TEXT, `isPinned` INTEGER NOT NULL DEFAULT 0, `archivedAt` INTEGER, `temporary` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, `embedding` BLOB, `motionState` TEXT, `rating` TEXT, `cloudId` TEXT, `citations` TEXT, `attachments` TEXT)")
            // Indexes messages on conversationId, so filtering by conversation need not scan the
            // whole table.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_conversationId` ON `messages` (`conversationId`)")
        }
    }

    /**
     * Backticks quote each name as an identifier, and IF EXISTS turns a table that was never
     * created into a no-op.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        tables.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Hands the opened connection to the Room wrapper, not to the parameter.
        this.db.internalOnOpen(db)
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)
}
