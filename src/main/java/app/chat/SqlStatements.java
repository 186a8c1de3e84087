/*
 * Subclass of h_2 whose b() returns one fixed SQL string, chosen by the index given at
 * construction. The strings are updates and deletes on the conversations, messages, emails,
 * gmail_sync_state, notif_apps and notif_events tables. Each instance yields one string for its
 * whole life. The ? markers are positional, so values have to be bound in the order they appear in
 * the chosen string.
 */
package app.chat;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

public final class SqlStatements extends h_2 {
    /**
     * Indexes 0 to 28 select specific strings. Any other value, negatives included, yields the
     * notif_events feedback update.
     */
    public final int queryIndex;

    public SqlStatements(SqlDatabase __db, int queryIndex) {
        super(__db);
        this.queryIndex = queryIndex;
    }

    @Override
    public final String b() {
        switch (this.queryIndex) {
            case 0:
                return "UPDATE conversations SET cloudId = ?, cloudUpdatedAt = ? WHERE id = ?";
            case 1:
                return "UPDATE conversations SET cloudSyncedAt = ?, cloudUpdatedAt = ?, messageCount = ? WHERE id = ?";
            case 2:
                return "UPDATE conversations SET title = ?, updatedAt = ?, cloudUpdatedAt = ?, projectId = ? WHERE id = ?";
            case 3:
                // The first ? after WHERE conversationId and the one after WHERE id name the
                // conversation to recount. If they differ, the row for the second id stores the
                // message count of the first.
                return "UPDATE conversations SET updatedAt = ?, messageCount = (SELECT COUNT(*) FROM messages WHERE conversationId = ?) WHERE id = ?";
            case 4:
                return "DELETE FROM conversations WHERE id = ?";
            case 5:
                return "DELETE FROM conversations";
            case 6:
                return "UPDATE conversations SET title = ? WHERE id = ?";
            case 7:
                return "UPDATE conversations SET projectId = ? WHERE id = ?";
            case 8:
                return "UPDATE conversations SET isPinned = ? WHERE id = ?";
            case 9:
                return "UPDATE conversations SET archivedAt = ? WHERE id = ?";
            case 10:
                return "UPDATE conversations SET isPinned = ?, archivedAt = ? WHERE id = ?";
            case 11:
                return "UPDATE messages SET attachments = ?, content = ? WHERE id = ?";
            case 12:
                return "DELETE FROM messages";
            case 13:
                return "DELETE FROM messages WHERE conversationId = ?";
            case 14:
                return "UPDATE messages SET rating = ? WHERE id = ?";
            case 15:
                // The first ? is only compared and the second is the value written. Binding
                // 'thumbs_down' twice over a row rated 'reported' leaves 'reported'. Any other
                // current rating, or any other first value, gets the second value.
                return "UPDATE messages SET rating = CASE WHEN ? = 'thumbs_down' AND rating = 'reported' THEN rating ELSE ? END WHERE cloudId = ?";
            case 16:
                return "UPDATE messages SET cloudId = ? WHERE id = ?";
            case 17:
                // Both conditions must hold, so only rows in that conversation that carry the
                // given cloudId are cleared.
                return "UPDATE messages SET cloudId = NULL WHERE conversationId = ? AND cloudId = ?";
            case 18:
                // The bound of >= is inclusive, so a message whose timestamp equals the bound
                // value is deleted as well.
                return "DELETE FROM messages WHERE conversationId = ? AND timestamp >= ?";
            case 19:
                return "DELETE FROM emails";
            case 20:
                // The comparison < is strict, so emails whose dateEpoch equals the cutoff are
                // kept.
                return "DELETE FROM emails WHERE dateEpoch < ?";
            case 21:
                return "DELETE FROM gmail_sync_state";
            case 22:
                // The label changes only while it still equals packageName and the value at
                // position 3 differs from packageName. A row whose label already differs is left
                // alone, and binding the package name itself at position 3 changes nothing.
                return "UPDATE notif_apps SET label = ? WHERE packageName = ? AND label = packageName AND ? != packageName";
            case 23:
                // received and decayedSeen each rise by exactly 1 per run, while held rises by the
                // bound amount. For example, held 4 with ? = 1 becomes 5.
                return "UPDATE notif_apps SET received = received + 1, held = held + ?, decayedSeen = decayedSeen + 1, updatedAt = ? WHERE packageName = ?";
            case 24:
                // decayedOpened grows by the sum of two separate bound values. For example, 2.5
                // plus bound 1 and 0 gives 3.5.
                return "UPDATE notif_apps SET opened = opened + ?, dismissed = dismissed + ?, replied = replied + ?, decayedOpened = decayedOpened + ? + ?, updatedAt = ? WHERE packageName = ?";
            case 25:
                return "UPDATE notif_apps SET override = ?, updatedAt = ? WHERE packageName = ?";
            case 26:
                // Has no WHERE, so every app row is scaled. A factor of 0.5 turns 8 into 4, and 1
                // leaves the value unchanged.
                return "UPDATE notif_apps SET decayedOpened = decayedOpened * ?, decayedSeen = decayedSeen * ?";
            case 27:
                // Zeroes every row's counters and sets override to 'NONE'. The rows themselves are
                // kept.
                return "UPDATE notif_apps SET received = 0, held = 0, opened = 0, dismissed = 0, replied = 0, decayedOpened = 0, decayedSeen = 0, override = 'NONE'";
            case 28:
                return "UPDATE notif_events SET actedAt = ?, actedAction = ? WHERE id = ?";
            default:
                return "UPDATE notif_events SET feedback = ? WHERE id = ?";
        }
    }
}
