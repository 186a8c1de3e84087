/*
 * Database implementation for ChatDatabase over the conversations and messages tables. It builds
 * its two DAOs lazily, each bound to this instance. f passes the table names to q_2, and g opens a
 * SupportSQLiteOpenHelper through the factory in config.c. The converter and auto-migration
 * methods return only empty collections.
 */
package com.ixrovio.rai.data.local

import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.chat.ConversationDao_Impl
import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.chat.MessageDaoImpl
import chat.SchemaCallback
import f2.A
import f2.a
import f2.b
import f2.c
import f2.h_2
import f2.q_2
import java.util.Collections

class ChatDatabase_Impl : ChatDatabase() {
    /**
     * Kotlin lazy is synchronized by default, so concurrent first calls share a single DAO
     * instance.
     */
    private val _conversationDao = lazy { ConversationDao_Impl(this) }
    override fun conversationDao(): EmailVectorDao = _conversationDao.value
    private val _messageDao = lazy { MessageDaoImpl(this) }
    override fun messageDao(): MessageDao = _messageDao.value
    /**
     * Builds a new q_2 on each call, with two empty maps and both table names.
     */
    override fun f(): q_2 = q_2(this, HashMap(0), HashMap(0), "conversations", "messages")
    override fun g(config: h_2): SupportSQLiteOpenHelper = config.c.create(SupportSQLiteOpenHelper.Configuration(config.a, config.b, A(config, SchemaCallback(this), "d5d074c6bcc990924bc0ba3f7eb4324c", "b7f52e6f415856eaa90218680bbfc79e"), false, false))
    /**
     * One entry per DAO class, each with an empty converter list.
     */
    override fun k(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap.put(EmailVectorDao::class.java, Collections.emptyList())
        _typeConvertersMap.put(MessageDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    /**
     * The specs argument is ignored, and a new empty list is returned on each call.
     */
    override fun h(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> {
        val _autoMigrations: MutableList<Any> = ArrayList()
        return _autoMigrations
    }

    override fun j(): Set<*> {
        val __autoMigrationSpecsSet: MutableSet<Any> = HashSet()
        return __autoMigrationSpecsSet
    }
}
