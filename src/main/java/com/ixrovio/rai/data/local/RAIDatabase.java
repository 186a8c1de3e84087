/*
 * Abstract RoomDatabase subclass that exposes one email DAO and seven notification DAOs, covering
 * apps, events, feedback, reports, rules, senders and settings. It also publishes the migration
 * steps as shared constants, so whatever builds the database can register them all at once.
 */
package com.ixrovio.rai.data.local;

import app.chat.DatabaseMigration;

import app.data.email.EmailDao;

import app.cache3.NotifAppDao;
import app.cache3.NotifEventDao;
import app.cache3.NotifFeedbackDao;
import app.cache3.NotifReportDao;
import app.cache3.NotifRuleDao;
import app.cache3.NotifSenderDao;
import app.cache3.NotifSettingDao;

import database.RoomDatabase;

public abstract class RAIDatabase extends RoomDatabase {
    /**
     * The first two arguments match the version pair in each field's name. Taken together, the
     * seven steps chain schema version 6 up to 13 with no gaps. The third argument is a distinct
     * number from 0 to 6 for each step, and it does not follow version order.
     */
    public static final DatabaseMigration MIGRATION_10_11 = new DatabaseMigration(10, 11, 0);
    public static final DatabaseMigration MIGRATION_11_12 = new DatabaseMigration(11, 12, 1);
    public static final DatabaseMigration MIGRATION_12_13 = new DatabaseMigration(12, 13, 2);
    public static final DatabaseMigration MIGRATION_6_7 = new DatabaseMigration(6, 7, 3);
    public static final DatabaseMigration MIGRATION_7_8 = new DatabaseMigration(7, 8, 4);
    public static final DatabaseMigration MIGRATION_8_9 = new DatabaseMigration(8, 9, 5);
    public static final DatabaseMigration MIGRATION_9_10 = new DatabaseMigration(9, 10, 6);

    public abstract EmailDao emailDao();

    public abstract NotifAppDao notifAppDao();

    public abstract NotifEventDao notifEventDao();

    public abstract NotifFeedbackDao notifFeedbackDao();

    public abstract NotifReportDao notifReportDao();

    public abstract NotifRuleDao notifRuleDao();

    public abstract NotifSenderDao notifSenderDao();

    public abstract NotifSettingDao notifSettingDao();
}
