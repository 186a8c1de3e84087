/*
 * Runs one prepared Room query over notif_events and turns the cursor into results, with kind
 * choosing the mapping. Kind 0 returns the first row as a NotifEventEntity or null. Kind 1, and
 * every other value except 2, returns a list of all rows. Kind 2 returns the first column of the
 * first row as an Integer or null. The DAO builds and binds the query and passes this callable to
 * a helper together with its database. Kinds other than 2 release the query inside call(), while
 * kind 2 leaves that to finalize().
 */
package app.cache3;

import android.database.Cursor;

import com.ixrovio.rai.notifications.data.NotifEventEntity;

import f2.B_2;

import T5.e_2;


import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifEventQuery implements Callable {
    // Selects the query and result mapping performed by call()
    public final int kind;
    /**
     * Only the DAO's database is read, to open the cursor.
     */
    public final NotifEventDao dao;
    /**
     * The caller has already bound this query. call() only reads from it and never rebinds, so all
     * parameters must be set before the callable runs.
     */
    public final androidx.room.RoomSQLiteQuery statement;

    /**
     * NotifEventDao passes 0 here for the single-row lookup and 1 for its list queries.
     */
    public NotifEventQuery(NotifEventDao notifEventDao, androidx.room.RoomSQLiteQuery roomSqlQuery, int i) {
        this.kind = i;
        this.dao = notifEventDao;
        this.statement = roomSqlQuery;
    }

    /**
     * Kind 2 releases the query here because its branch in call() closes only the cursor. For
     * every other kind the release happens in call(), and this falls back to the default
     * finalize().
     */
    @Override // java.lang.Object
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 2:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Opens a cursor for the statement on the DAO's database and maps rows by kind. The cursor is
     * closed in a finally block on every branch, including when mapping throws.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        NotifEventEntity notifEventEntity;
        switch (this.kind) {
            // Single-row lookup: rows after the first are ignored, and an empty result gives null
            // rather than an exception.
            case 0: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    // Column indexes are fetched once here, keyed by column name, and reused for
                    // every read below.
                    int idIndex = e_2.C(cursor, "id");
                    int keyIndex = e_2.C(cursor, "key");
                    int packageNameIndex = e_2.C(cursor, "packageName");
                    int appLabelIndex = e_2.C(cursor, "appLabel");
                    int channelIdIndex = e_2.C(cursor, "channelId");
                    int postedAtIndex = e_2.C(cursor, "postedAt");
                    int titleIndex = e_2.C(cursor, "title");
                    int textIndex = e_2.C(cursor, "text");
                    int subTextIndex = e_2.C(cursor, "subText");
                    int conversationIdIndex = e_2.C(cursor, "conversationId");
                    int senderNameIndex = e_2.C(cursor, "senderName");
                    int categoryIndex = e_2.C(cursor, "category");
                    int importanceIndex = e_2.C(cursor, "importance");
                    int scoreIndex = e_2.C(cursor, "score");
                    int dispositionIndex = e_2.C(cursor, "disposition");
                    int passReasonIndex = e_2.C(cursor, "passReason");
                    int actionsJsonIndex = e_2.C(cursor, "actionsJson");
                    int reportIdIndex = e_2.C(cursor, "reportId");
                    int actedAtIndex = e_2.C(cursor, "actedAt");
                    int actedActionIndex = e_2.C(cursor, "actedAction");
                    int feedbackIndex = e_2.C(cursor, "feedback");
                    int contentExpiresAtIndex = e_2.C(cursor, "contentExpiresAt");
                    // moveToFirst() is false on an empty cursor, which is the only way this branch
                    // returns null.
                    if (cursor.moveToFirst()) {
                        // Each text column is checked with isNull first, so an SQL NULL becomes a
                        // Java null instead of relying on getString's implementation-defined
                        // handling of NULL.
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String key = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String appLabel = cursor.isNull(appLabelIndex) ? null : cursor.getString(appLabelIndex);
                        String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
                        // postedAt is read without a null check, as are importance, score and
                        // contentExpiresAt. These columns are expected always to hold a value,
                        // since Cursor leaves the result for NULL implementation-defined.
                        long postedAt = cursor.getLong(postedAtIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String subText = cursor.isNull(subTextIndex) ? null : cursor.getString(subTextIndex);
                        String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
                        String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                        String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
                        int importance = cursor.getInt(importanceIndex);
                        float score = cursor.getFloat(scoreIndex);
                        String disposition = cursor.isNull(dispositionIndex) ? null : cursor.getString(dispositionIndex);
                        String passReason = cursor.isNull(passReasonIndex) ? null : cursor.getString(passReasonIndex);
                        String actionsJson = cursor.isNull(actionsJsonIndex) ? null : cursor.getString(actionsJsonIndex);
                        String reportId = cursor.isNull(reportIdIndex) ? null : cursor.getString(reportIdIndex);
                        // actedAt is boxed so that a missing value stays null rather than
                        // collapsing to 0. This lets callers tell an event never acted on from one
                        // acted on at time 0.
                        Long actedAt = cursor.isNull(actedAtIndex) ? null : Long.valueOf(cursor.getLong(actedAtIndex));
                        String actedAction = cursor.isNull(actedActionIndex) ? null : cursor.getString(actedActionIndex);
                        // Arguments are positional and must follow the NotifEventEntity
                        // constructor order exactly, with feedback and contentExpiresAt read
                        // inline as the last two. Swapping two String arguments would still
                        // compile but would store values in the wrong fields.
                        notifEventEntity = new NotifEventEntity(id, key, packageName, appLabel, channelId, postedAt, title, text, subText, conversationId, senderName, category, importance, score, disposition, passReason, actionsJson, reportId, actedAt, actedAction, cursor.isNull(feedbackIndex) ? null : cursor.getString(feedbackIndex), cursor.getLong(contentExpiresAtIndex));
                    } else {
                        notifEventEntity = null;
                    }
                    return notifEventEntity;
                } finally {
                    cursor.close();
                    // Releasing hands the query back to Room's pool, so an instance of this kind
                    // must not be called a second time.
                    this.statement.release();
                }
            }
            // List mapping used by getRecent and unreported. It reads the same 22 columns in the
            // same way as kind 0, but for every row.
            case 1: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    int idIndex = e_2.C(cursor, "id");
                    int keyIndex = e_2.C(cursor, "key");
                    int packageNameIndex = e_2.C(cursor, "packageName");
                    int appLabelIndex = e_2.C(cursor, "appLabel");
                    int channelIdIndex = e_2.C(cursor, "channelId");
                    int postedAtIndex = e_2.C(cursor, "postedAt");
                    int titleIndex = e_2.C(cursor, "title");
                    int textIndex = e_2.C(cursor, "text");
                    int subTextIndex = e_2.C(cursor, "subText");
                    int conversationIdIndex = e_2.C(cursor, "conversationId");
                    int senderNameIndex = e_2.C(cursor, "senderName");
                    int categoryIndex = e_2.C(cursor, "category");
                    int importanceIndex = e_2.C(cursor, "importance");
                    int scoreIndex = e_2.C(cursor, "score");
                    int dispositionIndex = e_2.C(cursor, "disposition");
                    int passReasonIndex = e_2.C(cursor, "passReason");
                    int actionsJsonIndex = e_2.C(cursor, "actionsJson");
                    int reportIdIndex = e_2.C(cursor, "reportId");
                    int actedAtIndex = e_2.C(cursor, "actedAt");
                    int actedActionIndex = e_2.C(cursor, "actedAction");
                    int feedbackIndex = e_2.C(cursor, "feedback");
                    int contentExpiresAtIndex = e_2.C(cursor, "contentExpiresAt");
                    // The list is pre-sized from getCount(). The result is never null, only empty
                    // when no row matched.
                    ArrayList events = new ArrayList(cursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext() visits each row
                    // once in the query's ORDER BY. For example, rows posted at 3000, 2000 and
                    // 1000 under DESC land at list positions 0, 1 and 2.
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String key = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String appLabel = cursor.isNull(appLabelIndex) ? null : cursor.getString(appLabelIndex);
                        String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
                        long postedAt = cursor.getLong(postedAtIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String subText = cursor.isNull(subTextIndex) ? null : cursor.getString(subTextIndex);
                        String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
                        String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                        String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
                        int importance = cursor.getInt(importanceIndex);
                        float score = cursor.getFloat(scoreIndex);
                        String disposition = cursor.isNull(dispositionIndex) ? null : cursor.getString(dispositionIndex);
                        String passReason = cursor.isNull(passReasonIndex) ? null : cursor.getString(passReasonIndex);
                        String actionsJson = cursor.isNull(actionsJsonIndex) ? null : cursor.getString(actionsJsonIndex);
                        String reportId = cursor.isNull(reportIdIndex) ? null : cursor.getString(reportIdIndex);
                        Long actedAt = cursor.isNull(actedAtIndex) ? null : Long.valueOf(cursor.getLong(actedAtIndex));
                        String actedAction = cursor.isNull(actedActionIndex) ? null : cursor.getString(actedActionIndex);
                        // Uses the same positional order as kind 0. Keep all three mapping
                        // branches in step when the entity gains or loses a field.
                        events.add(new NotifEventEntity(id, key, packageName, appLabel, channelId, postedAt, title, text, subText, conversationId, senderName, category, importance, score, disposition, passReason, actionsJson, reportId, actedAt, actedAction, cursor.isNull(feedbackIndex) ? null : cursor.getString(feedbackIndex), cursor.getLong(contentExpiresAtIndex)));
                    }
                    return events;
                } finally {
                    cursor.close();
                    this.statement.release();
                }
            }
            // Scalar read: only column 0 of the first row is examined, whatever its name.
            case 2: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    // Returns null both for an empty result and for a NULL value, so a caller
                    // cannot tell the two apart. A row holding 5 gives Integer 5, and a row
                    // holding 0 gives Integer 0, not null.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    // The query is not released here; finalize() does that for this kind.
                    cursor.close();
                }
            }
            // Any kind other than 0, 1 and 2 lands here and behaves exactly like kind 1, returning
            // the full list.
            default: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    int idIndex = e_2.C(cursor, "id");
                    int keyIndex = e_2.C(cursor, "key");
                    int packageNameIndex = e_2.C(cursor, "packageName");
                    int appLabelIndex = e_2.C(cursor, "appLabel");
                    int channelIdIndex = e_2.C(cursor, "channelId");
                    int postedAtIndex = e_2.C(cursor, "postedAt");
                    int titleIndex = e_2.C(cursor, "title");
                    int textIndex = e_2.C(cursor, "text");
                    int subTextIndex = e_2.C(cursor, "subText");
                    int conversationIdIndex = e_2.C(cursor, "conversationId");
                    int senderNameIndex = e_2.C(cursor, "senderName");
                    int categoryIndex = e_2.C(cursor, "category");
                    int importanceIndex = e_2.C(cursor, "importance");
                    int scoreIndex = e_2.C(cursor, "score");
                    int dispositionIndex = e_2.C(cursor, "disposition");
                    int passReasonIndex = e_2.C(cursor, "passReason");
                    int actionsJsonIndex = e_2.C(cursor, "actionsJson");
                    int reportIdIndex = e_2.C(cursor, "reportId");
                    int actedAtIndex = e_2.C(cursor, "actedAt");
                    int actedActionIndex = e_2.C(cursor, "actedAction");
                    int feedbackIndex = e_2.C(cursor, "feedback");
                    int contentExpiresAtIndex = e_2.C(cursor, "contentExpiresAt");
                    ArrayList events = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String key = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                        String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                        String appLabel = cursor.isNull(appLabelIndex) ? null : cursor.getString(appLabelIndex);
                        String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
                        long postedAt = cursor.getLong(postedAtIndex);
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String text = cursor.isNull(textIndex) ? null : cursor.getString(textIndex);
                        String subText = cursor.isNull(subTextIndex) ? null : cursor.getString(subTextIndex);
                        String conversationId = cursor.isNull(conversationIdIndex) ? null : cursor.getString(conversationIdIndex);
                        String senderName = cursor.isNull(senderNameIndex) ? null : cursor.getString(senderNameIndex);
                        String category = cursor.isNull(categoryIndex) ? null : cursor.getString(categoryIndex);
                        int importance = cursor.getInt(importanceIndex);
                        float score = cursor.getFloat(scoreIndex);
                        String disposition = cursor.isNull(dispositionIndex) ? null : cursor.getString(dispositionIndex);
                        String passReason = cursor.isNull(passReasonIndex) ? null : cursor.getString(passReasonIndex);
                        String actionsJson = cursor.isNull(actionsJsonIndex) ? null : cursor.getString(actionsJsonIndex);
                        String reportId = cursor.isNull(reportIdIndex) ? null : cursor.getString(reportIdIndex);
                        Long actedAt = cursor.isNull(actedAtIndex) ? null : Long.valueOf(cursor.getLong(actedAtIndex));
                        String actedAction = cursor.isNull(actedActionIndex) ? null : cursor.getString(actedActionIndex);
                        events.add(new NotifEventEntity(id, key, packageName, appLabel, channelId, postedAt, title, text, subText, conversationId, senderName, category, importance, score, disposition, passReason, actionsJson, reportId, actedAt, actedAction, cursor.isNull(feedbackIndex) ? null : cursor.getString(feedbackIndex), cursor.getLong(contentExpiresAtIndex)));
                    }
                    return events;
                } finally {
                    cursor.close();
                    // As in kind 1, the release makes this instance single-use.
                    this.statement.release();
                }
            }
        }
    }
}
