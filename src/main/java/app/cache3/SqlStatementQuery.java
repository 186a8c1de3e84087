/*
 * Supplies the SQL text of a write statement, chosen by the kind number fixed at construction and
 * returned from b(). One class covers the notif tables (kinds 0 to 15) and the SystemIdInfo,
 * WorkProgress and workspec tables (kinds 16 onward). Question marks are filled positionally by
 * whoever executes the statement, so the binding order must match the placeholders in the chosen
 * text.
 */
package app.cache3;

import f2.z_2;

public class SqlStatementQuery extends com.google.crypto.tink.internal.h_2 {
    // Selects which SQL statement b() returns
    public final int kind;

    /**
     * The database goes to the superclass. kind never changes, so each instance always yields the
     * same statement.
     */
    public SqlStatementQuery(z_2 roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    /**
     * Values 0 to 28 each map to one text; any other value, including a negative one, falls to the
     * default state update.
     */
    @Override
    public final String b() {
        switch (this.kind) {
            case 0:
                return "UPDATE notif_events SET title = NULL, text = NULL, subText = NULL WHERE contentExpiresAt < ? AND text IS NOT NULL AND reportId IS NOT NULL";
            case 1:
                return "DELETE FROM notif_events WHERE postedAt < ?";
            case 2:
                return "DELETE FROM notif_events";
            case 3:
                return "DELETE FROM notif_feedback";
            case 4:
                return "UPDATE notif_reports SET readAt = ? WHERE id = ? AND readAt IS NULL";
            case 5:
                return "DELETE FROM notif_reports WHERE generatedAt < ?";
            case 6:
                return "DELETE FROM notif_reports";
            case 7:
                return "UPDATE notif_rules SET status = ?, decidedAt = ?, rejectedAt = ? WHERE id = ?";
            case 8:
                return "DELETE FROM notif_rules WHERE source = 'AI'";
            case 9:
                return "DELETE FROM notif_rules WHERE id = ?";
            case 10:
                // Kind 10 always adds 1 to received and decayedSeen, and adds the bound amount to
                // held. For example, held 3 with a bound value of 1 becomes 4.
                return "UPDATE notif_senders SET received = received + 1, held = held + ?, decayedSeen = decayedSeen + 1, updatedAt = ? WHERE id = ?";
            case 11:
                // Kind 11 takes seven values in order: the opened, dismissed and replied deltas,
                // two amounts summed into decayedOpened, updatedAt, then id.
                return "UPDATE notif_senders SET opened = opened + ?, dismissed = dismissed + ?, replied = replied + ?, decayedOpened = decayedOpened + ? + ?, updatedAt = ? WHERE id = ?";
            case 12:
                return "UPDATE notif_senders SET override = ?, updatedAt = ? WHERE id = ?";
            case 13:
                // Kind 13 has no WHERE clause, so both factors scale every sender row. For
                // example, a factor of 0.5 turns decayedSeen 8 into 4.
                return "UPDATE notif_senders SET decayedOpened = decayedOpened * ?, decayedSeen = decayedSeen * ?";
            case 14:
                return "DELETE FROM notif_senders";
            case 15:
                // Backticks quote key because KEY is an SQL keyword.
                return "DELETE FROM notif_settings WHERE `key` = ?";
            case 16:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 17:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 18:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 19:
                return "DELETE FROM WorkProgress";
            case 20:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 21:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 22:
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 23:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 24:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 25:
                // Kind 25 removes a workspec row in those states only if no dependency row lists
                // it as the prerequisite of a work spec outside them.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 26:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 27:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 28:
                return "DELETE FROM workspec WHERE id=?";
            // Reached for every kind above 28 or below 0.
            default:
                return "UPDATE workspec SET state=? WHERE id=?";
        }
    }
}
