/*
 * Runs one prepared Room query over notif_reports and maps the cursor into NotifReportEntity
 * results, with kind picking the shape. Kind 1 returns every row as a list, while kind 0 and every
 * other value return the first row or null. Who releases the query also depends on kind. Kind 0
 * releases it at the end of call(), kinds 1 and 2 release it only in finalize(), and any other
 * kind releases it in neither place.
 */
package app.cache3;

import android.database.Cursor;

import com.ixrovio.rai.notifications.data.NotifReportEntity;

import f2.B_2;

import T5.e_2;


import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NotifReportQuery implements Callable {
    // Selects the query and result mapping performed by call()
    public final int kind;
    /**
     * Only the DAO's database is read, to open the cursor.
     */
    public final NotifReportDao dao;
    public final androidx.room.RoomSQLiteQuery statement;

    /**
     * NotifReportDao passes 0 for latest and 1 for recent.
     */
    public NotifReportQuery(NotifReportDao notifReportDao, androidx.room.RoomSQLiteQuery roomSqlQuery, int i) {
        this.kind = i;
        this.dao = notifReportDao;
        this.statement = roomSqlQuery;
    }

    /**
     * Releases the query for kinds 1 and 2, whose branches in call() close only the cursor. Kind 0
     * has already released it inside call().
     */
    @Override // java.lang.Object
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 1:
                this.statement.release();
                return;
            case 2:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    /**
     * The cursor is closed in a finally block on every branch, so it is freed even when mapping
     * throws.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        NotifReportEntity notifReportEntity;
        switch (this.kind) {
            // Single report: rows after the first are ignored, and an empty result gives null.
            case 0: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    int idIndex = e_2.C(cursor, "id");
                    int periodStartIndex = e_2.C(cursor, "periodStart");
                    int periodEndIndex = e_2.C(cursor, "periodEnd");
                    int generatedAtIndex = e_2.C(cursor, "generatedAt");
                    int modelIndex = e_2.C(cursor, "model");
                    int hadProseIndex = e_2.C(cursor, "hadProse");
                    int summaryIndex = e_2.C(cursor, "summary");
                    int groupsJsonIndex = e_2.C(cursor, "groupsJson");
                    int heldCountIndex = e_2.C(cursor, "heldCount");
                    int needsYouCountIndex = e_2.C(cursor, "needsYouCount");
                    int readAtIndex = e_2.C(cursor, "readAt");
                    if (cursor.moveToFirst()) {
                        // The eleven constructor arguments are positional and must match
                        // NotifReportEntity's order. readAt is boxed so that an unread report
                        // keeps null rather than 0.
                        notifReportEntity = new NotifReportEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(periodStartIndex), cursor.getLong(periodEndIndex), cursor.getLong(generatedAtIndex), cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex), cursor.getInt(hadProseIndex) != 0, cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex), cursor.isNull(groupsJsonIndex) ? null : cursor.getString(groupsJsonIndex), cursor.getInt(heldCountIndex), cursor.getInt(needsYouCountIndex), cursor.isNull(readAtIndex) ? null : Long.valueOf(cursor.getLong(readAtIndex)));
                    } else {
                        notifReportEntity = null;
                    }
                    return notifReportEntity;
                } finally {
                    cursor.close();
                    // Releasing hands the query back to Room's pool, so a kind 0 instance must not
                    // be called a second time.
                    this.statement.release();
                }
            }
            // Builds a list of reports in the query's own order; recent uses this with generatedAt
            // DESC.
            case 1: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    int idIndex = e_2.C(cursor, "id");
                    int periodStartIndex = e_2.C(cursor, "periodStart");
                    int periodEndIndex = e_2.C(cursor, "periodEnd");
                    int generatedAtIndex = e_2.C(cursor, "generatedAt");
                    int modelIndex = e_2.C(cursor, "model");
                    int hadProseIndex = e_2.C(cursor, "hadProse");
                    int summaryIndex = e_2.C(cursor, "summary");
                    int groupsJsonIndex = e_2.C(cursor, "groupsJson");
                    int heldCountIndex = e_2.C(cursor, "heldCount");
                    int needsYouCountIndex = e_2.C(cursor, "needsYouCount");
                    int readAtIndex = e_2.C(cursor, "readAt");
                    // The list is pre-sized from getCount(). An empty cursor returns an empty
                    // list, never null.
                    ArrayList reports = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        // periodStart, periodEnd, generatedAt and the two counts are read without
                        // a null check, so those columns are expected to hold values.
                        long periodStart = cursor.getLong(periodStartIndex);
                        long periodEnd = cursor.getLong(periodEndIndex);
                        long generatedAt = cursor.getLong(generatedAtIndex);
                        String model = cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex);
                        // hadProse is stored as an integer and any non-zero value maps to true.
                        // For example, a stored 1 or 2 becomes true and 0 becomes false.
                        boolean hadProse = cursor.getInt(hadProseIndex) != 0;
                        String summary = cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex);
                        String groupsJson = cursor.isNull(groupsJsonIndex) ? null : cursor.getString(groupsJsonIndex);
                        reports.add(new NotifReportEntity(id, periodStart, periodEnd, generatedAt, model, hadProse, summary, groupsJson, cursor.getInt(heldCountIndex), cursor.getInt(needsYouCountIndex), cursor.isNull(readAtIndex) ? null : Long.valueOf(cursor.getLong(readAtIndex))));
                    }
                    return reports;
                } finally {
                    // The query is not released here; finalize() releases it for this kind.
                    cursor.close();
                }
            }
            // Any kind other than 0 and 1 maps the first row exactly as kind 0 does, but this
            // branch does not release the query.
            default: {
                Cursor cursor = U0.b_2.M(this.dao.database, this.statement, false);
                try {
                    int idIndex = e_2.C(cursor, "id");
                    int periodStartIndex = e_2.C(cursor, "periodStart");
                    int periodEndIndex = e_2.C(cursor, "periodEnd");
                    int generatedAtIndex = e_2.C(cursor, "generatedAt");
                    int modelIndex = e_2.C(cursor, "model");
                    int hadProseIndex = e_2.C(cursor, "hadProse");
                    int summaryIndex = e_2.C(cursor, "summary");
                    int groupsJsonIndex = e_2.C(cursor, "groupsJson");
                    int heldCountIndex = e_2.C(cursor, "heldCount");
                    int needsYouCountIndex = e_2.C(cursor, "needsYouCount");
                    int readAtIndex = e_2.C(cursor, "readAt");
                    if (cursor.moveToFirst()) {
                        notifReportEntity = new NotifReportEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.getLong(periodStartIndex), cursor.getLong(periodEndIndex), cursor.getLong(generatedAtIndex), cursor.isNull(modelIndex) ? null : cursor.getString(modelIndex), cursor.getInt(hadProseIndex) != 0, cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex), cursor.isNull(groupsJsonIndex) ? null : cursor.getString(groupsJsonIndex), cursor.getInt(heldCountIndex), cursor.getInt(needsYouCountIndex), cursor.isNull(readAtIndex) ? null : Long.valueOf(cursor.getLong(readAtIndex)));
                    } else {
                        notifReportEntity = null;
                    }
                    return notifReportEntity;
                } finally {
                    cursor.close();
                }
            }
        }
    }
}
