/*
 * Database implementation for RAIDatabase covering email and notification data. Each of its eight
 * DAOs is created lazily on first request and bound to this instance, so repeat calls return the
 * same object. f passes nine table names to q_2, and g builds the SupportSQLiteOpenHelper through
 * config.c using a SchemaCallback over this database. The converter map has one empty entry per
 * DAO, and both auto-migration methods return fresh empty collections.
 */
package com.ixrovio.rai.data.local

import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cache3.NotifAppDao
import app.cache3.NotifEventDao
import app.cache3.NotifFeedbackDao
import app.cache3.NotifReportDao
import app.cache3.NotifRuleDao
import app.cache3.NotifSenderDao
import app.cache3.NotifSettingDao
import chat.SchemaCallback
import app.data.email.EmailDao
import f2.A
import f2.a
import f2.b
import f2.c
import f2.h_2
import f2.q_2
import java.util.Collections

class RAIDatabase_Impl : RAIDatabase() {
    /**
     * Every accessor below follows this pattern, and Kotlin's default synchronized lazy makes
     * first access from several threads yield one instance.
     */
    private val _emailDao = lazy { EmailDao(this) }
    override fun emailDao(): EmailDao = _emailDao.value
    private val _notifEventDao = lazy { NotifEventDao(this) }
    override fun notifEventDao(): NotifEventDao = _notifEventDao.value
    private val _notifAppDao = lazy { NotifAppDao(this) }
    override fun notifAppDao(): NotifAppDao = _notifAppDao.value
    private val _notifSenderDao = lazy { NotifSenderDao(this) }
    override fun notifSenderDao(): NotifSenderDao = _notifSenderDao.value
    private val _notifRuleDao = lazy { NotifRuleDao(this) }
    override fun notifRuleDao(): NotifRuleDao = _notifRuleDao.value
    private val _notifReportDao = lazy { NotifReportDao(this) }
    override fun notifReportDao(): NotifReportDao = _notifReportDao.value
    private val _notifFeedbackDao = lazy { NotifFeedbackDao(this) }
    override fun notifFeedbackDao(): NotifFeedbackDao = _notifFeedbackDao.value
    private val _notifSettingsDao = lazy { NotifSettingDao(this) }
    override fun notifSettingDao(): NotifSettingDao = _notifSettingsDao.value
    /**
     * Nine table names for eight DAOs; gmail_sync_state has no accessor of its own in this class.
     * The two maps passed before the names are empty.
     */
    override fun f(): q_2 = q_2(this, HashMap(0), HashMap(0), "emails", "gmail_sync_state", "notif_events", "notif_apps", "notif_senders", "notif_rules", "notif_reports", "notif_feedback", "notif_settings")
    /**
     * The open helper receives config.a and config.b, then an A that wraps config, the schema
     * callback and two fixed hash strings, then two false flags.
     */
    override fun g(config: h_2): SupportSQLiteOpenHelper = config.c.create(SupportSQLiteOpenHelper.Configuration(config.a, config.b, A(config, SchemaCallback(this), "b3fa8f7807d267dc10e03c285956c780", "2ae236ff212c2f8201971b35ff9c1a49"), false, false))
    /**
     * Eight entries, one per DAO class, each mapped to an empty converter list.
     */
    override fun k(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap.put(EmailDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifEventDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifAppDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifSenderDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifRuleDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifReportDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifFeedbackDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(NotifSettingDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * Ignores the specs it is given and returns a new empty list.
     */
    override fun h(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        val _autoMigrations: MutableList<Any> = ArrayList()
        return _autoMigrations
    }

    /**
     * Returns a new empty set on each call.
     */
    override fun j(): Set<*> {
        val __autoMigrationSpecsSet: MutableSet<Any> = HashSet()
        return __autoMigrationSpecsSet
    }
}
