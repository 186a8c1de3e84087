/*
 * Builds a Room insertion adapter for any of the app's entity tables using reflection. The
 * constructor picks the entity class, table and conflict clause from kind and collects the
 * instance fields in the order getDeclaredFields gives them. createQuery turns those fields into a
 * column list with one placeholder each, and bind fills the placeholders from an entity's fields
 * in that same order. The short-named methods pass straight through to the inherited acquire,
 * release, bind and insert.
 */
package app.chat;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrovio.rai.data.local.entity.EmailEntity;
import com.ixrovio.rai.data.models.ConversationEntity;
import com.ixrovio.rai.data.models.MessageEntity;
import com.ixrovio.rai.notifications.data.NotifAppEntity;
import com.ixrovio.rai.notifications.data.NotifEventEntity;
import com.ixrovio.rai.notifications.data.NotifFeedbackEntity;
import com.ixrovio.rai.notifications.data.NotifReportEntity;
import com.ixrovio.rai.notifications.data.NotifRuleEntity;
import com.ixrovio.rai.notifications.data.NotifSenderEntity;
import com.ixrovio.rai.notifications.data.NotifSettingEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Inserts one entity into its table, chosen by kind. The columns are the entity's fields; an
 * auto-generated id of 0 is inserted as NULL so SQLite assigns it. Apps and senders are inserted
 * OR IGNORE (their counters are then incremented in place), events OR IGNORE, messages OR ABORT,
 * the rest OR REPLACE.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;
    private final String table;
    private final String conflict;
    // This list is filled once in the constructor, and both createQuery and bind walk it. A
    // field's position here is therefore its column position, and its bind index is that position
    // plus one.
    private final List<Field> fields = new ArrayList<>();
    private final boolean generatedId;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
        Class<?> type;
        switch (kind) {
            case 0: type = ConversationEntity.class; table = "conversations"; conflict = "REPLACE"; break;
            case 1: type = MessageEntity.class; table = "messages"; conflict = "ABORT"; break;
            case 2: type = EmailEntity.class; table = "emails"; conflict = "REPLACE"; break;
            case 4: type = NotifAppEntity.class; table = "notif_apps"; conflict = "IGNORE"; break;
            case 5: type = NotifEventEntity.class; table = "notif_events"; conflict = "IGNORE"; break;
            case 6: type = NotifFeedbackEntity.class; table = "notif_feedback"; conflict = "ABORT"; break;
            case 7: type = NotifReportEntity.class; table = "notif_reports"; conflict = "REPLACE"; break;
            case 8: type = NotifRuleEntity.class; table = "notif_rules"; conflict = "REPLACE"; break;
            case 9: type = NotifSenderEntity.class; table = "notif_senders"; conflict = "IGNORE"; break;
            // Any kind without a case, 3 included, lands here and writes to notif_settings.
            default: type = NotifSettingEntity.class; table = "notif_settings"; conflict = "REPLACE"; break;
        }
        for (Field field : type.getDeclaredFields()) {
            // Static fields, such as a Kotlin companion field, are skipped so that only per-row
            // state becomes columns.
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            // Entity fields are private, so without this the reads in bind would throw
            // IllegalAccessException.
            field.setAccessible(true);
            fields.add(field);
        }
        // Only messages and feedback get nullif on their id. Every other table binds its id
        // exactly as given.
        generatedId = kind == 1 || kind == 6;
    }

    @Override
    protected String createQuery() {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Field field : fields) {
            if (columns.length() > 0) {
                columns.append(',');
                values.append(',');
            }
            // Column names are the raw field names in backticks, so renaming an entity field also
            // renames the column written here.
            columns.append('`').append(field.getName()).append('`');
            // Example: a message with id 0 binds 0, nullif turns it into NULL, and SQLite assigns
            // the next rowid. A message with id 42 keeps 42.
            values.append(generatedId && field.getName().equals("id") ? "nullif(?, 0)" : "?");
        }
        // For kind 4 this gives INSERT OR IGNORE INTO `notif_apps` (...) VALUES (...), so a
        // duplicate key leaves the existing row as it is.
        return "INSERT OR " + conflict + " INTO `" + table + "` (" + columns + ") VALUES (" + values + ")";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        for (int i = 0; i < fields.size(); i++) {
            Object value;
            try {
                value = fields.get(i).get(entity);
            } catch (IllegalAccessException e) {
                // bind cannot declare the checked exception, so a denied read is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            // SQLite parameters start at 1, so the field at i binds to i + 1.
            int index = i + 1;
            // Booleans bind as 0 or 1, byte arrays as BLOB, and other values through toString. The
            // Float/Double test must come before the Number test, or 1.5 would bind as 1 through
            // longValue.
            if (value == null) statement.bindNull(index);
            else if (value instanceof Boolean) statement.bindLong(index, ((Boolean) value) ? 1 : 0);
            else if (value instanceof Float || value instanceof Double) statement.bindDouble(index, ((Number) value).doubleValue());
            else if (value instanceof Number) statement.bindLong(index, ((Number) value).longValue());
            else if (value instanceof byte[]) statement.bindBlob(index, (byte[]) value);
            else statement.bindString(index, value.toString());
        }
    }

    // Borrows the statement Room compiles from createQuery. It must be given back through i after
    // use.
    public SupportSQLiteStatement a() {
        return acquire();
    }

    public void i(SupportSQLiteStatement statement) {
        release(statement);
    }

    // Binds an entity into a statement taken from a, without executing it.
    public void k(SupportSQLiteStatement statement, Object entity) {
        bind(statement, entity);
    }

    // Runs a whole insert: Room acquires the statement, binds the entity, executes, then releases
    // the statement.
    public void l(Object entity) {
        insert(entity);
    }
}
