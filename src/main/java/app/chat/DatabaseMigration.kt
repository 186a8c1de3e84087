/*
 * Applies one Room schema step, with the version field rather than the start and end versions
 * choosing the body: conversation flags, the notification tables and indexes, nothing, cloud sync
 * columns, message citations, a conversation project link, or message attachments. In SQLite each
 * ALTER TABLE ADD COLUMN fails if the column already exists, so a step must run only once per
 * database. The CREATE statements tolerate repeats through IF NOT EXISTS.
 */
package app.chat

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DatabaseMigration(
    startVersion: Int,
    endVersion: Int,
    private val version: Int
) : Migration(startVersion, endVersion) {
    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            0 -> {
                // Pinned, archived and temporary conversations
                db.execSQL("ALTER TABLE conversations ADD COLUMN isPinned INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE conversations ADD COLUMN archivedAt INTEGER")
                db.execSQL("ALTER TABLE conversations ADD COLUMN temporary INTEGER NOT NULL DEFAULT 0")
            }

            1 -> {
            // Notification tables
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_events` (`id` TEXT NOT NULL, `key` TEXT NOT NULL, `packageName` TEXT NOT NULL, `appLabel` TEXT NOT NULL, `channelId` TEXT, `postedAt` INTEGER NOT NULL, `title` TEXT, `text` TEXT, `subText` TEXT, `conversationId` TEXT, `senderName` TEXT, `category` TEXT, `importance` INTEGER NOT NULL, `score` REAL NOT NULL, `disposition` TEXT NOT NULL, `passReason` TEXT, `actionsJson` TEXT NOT NULL, `reportId` TEXT, `actedAt` INTEGER, `actedAction` TEXT, `feedback` TEXT, `contentExpiresAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )
            // The composite index lists disposition first, so SQLite can use it for lookups on
            // disposition alone or on disposition together with a postedAt range or order.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_notif_events_reportId` ON `notif_events` (`reportId`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_notif_events_disposition_postedAt` ON `notif_events` (`disposition`, `postedAt`)")

            // notif_apps is keyed by packageName, so it holds at most one row per app;
            // notif_senders instead uses its own id as the key.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_apps` (`packageName` TEXT NOT NULL, `label` TEXT NOT NULL, `appClass` TEXT NOT NULL, `firstSeenAt` INTEGER NOT NULL, `received` INTEGER NOT NULL, `held` INTEGER NOT NULL, `opened` INTEGER NOT NULL, `dismissed` INTEGER NOT NULL, `replied` INTEGER NOT NULL, `decayedOpened` REAL NOT NULL, `decayedSeen` REAL NOT NULL, `override` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`packageName`))"
            )

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_senders` (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `senderKey` TEXT NOT NULL, `displayName` TEXT NOT NULL, `received` INTEGER NOT NULL, `held` INTEGER NOT NULL, `opened` INTEGER NOT NULL, `dismissed` INTEGER NOT NULL, `replied` INTEGER NOT NULL, `decayedOpened` REAL NOT NULL, `decayedSeen` REAL NOT NULL, `override` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"
            )

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_rules` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `packageName` TEXT, `senderKey` TEXT, `keyword` TEXT, `action` TEXT NOT NULL, `source` TEXT NOT NULL, `status` TEXT NOT NULL, `reason` TEXT, `createdAt` INTEGER NOT NULL, `decidedAt` INTEGER, `rejectedAt` INTEGER, PRIMARY KEY(`id`))"
            )

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_reports` (`id` TEXT NOT NULL, `periodStart` INTEGER NOT NULL, `periodEnd` INTEGER NOT NULL, `generatedAt` INTEGER NOT NULL, `model` TEXT, `hadProse` INTEGER NOT NULL, `summary` TEXT, `groupsJson` TEXT NOT NULL, `heldCount` INTEGER NOT NULL, `needsYouCount` INTEGER NOT NULL, `readAt` INTEGER, PRIMARY KEY(`id`))"
            )

            // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after
            // deletes; eventId and reportId are both nullable, so a row may leave either one
            // empty.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_feedback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` TEXT, `reportId` TEXT, `kind` TEXT NOT NULL, `at` INTEGER NOT NULL)"
            )

            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `notif_settings` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))"
            )
            }

            // An empty body still gives Room a migration for this version range.
            2 -> {
            // No schema changes
            }

            3 -> {
            // Cloud sync — additive nullable columns only.
            db.execSQL("ALTER TABLE conversations ADD COLUMN cloudId TEXT")
            db.execSQL("ALTER TABLE conversations ADD COLUMN cloudSyncedAt INTEGER")
            db.execSQL("ALTER TABLE conversations ADD COLUMN cloudUpdatedAt INTEGER")
            // All four columns are nullable, so existing rows hold null in them.
            db.execSQL("ALTER TABLE messages ADD COLUMN cloudId TEXT")
            }

            4 -> {
            // Add citations column to messages table
            db.execSQL("ALTER TABLE messages ADD COLUMN citations TEXT")
            }

            5 -> {
            // Nullable column so existing conversations stay ungrouped.
            db.execSQL("ALTER TABLE conversations ADD COLUMN projectId TEXT")
            }

            else -> {
            // Add attachments column to messages table
            db.execSQL("ALTER TABLE messages ADD COLUMN attachments TEXT")
            }
        }
    }
}
