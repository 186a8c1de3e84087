/*
 * Performs one database write chosen by kind, casting dao and argument to the types that branch
 * expects. Insert branches call c() on the DAO's database, run the adapter, call r() only if
 * nothing threw, and call l() in a finally. Statement branches take a statement from adapter.a(),
 * bind the argument at index 1, run executeUpdateDelete inside the same c()/r()/l() sequence, and
 * give the statement back through adapter.i() in an outer finally. Kind 2 returns a row id and
 * every other branch returns Unit.
 */
package app.chat

import app.cache3.NotifAppDao
import app.cache3.NotifEventDao
import app.cache3.NotifFeedbackDao
import app.cache3.NotifReportDao
import app.cache3.NotifRuleDao
import app.cache3.NotifSenderDao
import app.cache3.NotifSettingDao
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifFeedbackEntity
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity
import com.ixrovio.rai.notifications.data.NotifSettingEntity
import java.util.concurrent.Callable

// Runs one DAO write inside a transaction, selected by kind
class DaoTask(
    val kind: Int,
    val dao: Any,
    val argument: Any?,
) : Callable<Any?> {

    /**
     * Any kind outside 0 to 12, such as -1 or 20, takes the else branch and so needs a
     * NotifSettingDao as dao; a dao of another type there fails the cast with ClassCastException.
     */
    override fun call(): Any? = when (kind) {

        // Inserts a conversation
        0 -> {
            val impl = dao as ConversationDao_Impl
            val db = impl.database
            db.c()
            // The argument cast sits inside the try, so a null or wrong-typed argument throws
            // after c() has run; r() is then skipped while l() in the finally still runs.
            try {
                (impl.insertionAdapter).l(argument as ConversationEntity)
                // Reached only when the insert returned normally.
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Runs the conversation statement bound to one id
        1 -> {
            val impl = dao as ConversationDao_Impl
            val adapter = impl.updateAdapter
            val db = impl.database
            // Unlike the insert branches, the statement is obtained and bound before c() is
            // called.
            val stmt = adapter.a()
            // A null id is allowed and is bound as SQL NULL at index 1; an argument of any other
            // type than String throws ClassCastException here.
            val conversationId = argument as String?
            if (conversationId == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, conversationId)
            }
            try {
                db.c()
                try {
                    // The affected-row count returned here is discarded, so callers of this kind
                    // only get Unit.
                    stmt.executeUpdateDelete()
                    db.r()
                } finally {
                    db.l()
                }
            } finally {
                // Runs after l() whether executeUpdateDelete succeeded or threw, so the statement
                // goes back to the adapter in both cases.
                adapter.i(stmt)
            }
            Unit
        }

        // Inserts a message and returns its row id
        2 -> {
            val impl = dao as MessageDaoImpl
            val db = impl.database
            db.c()
            try {
                val adapter = impl.insertionAdapter
                val entity = argument as MessageEntity
                // The statement is acquired after c() here and released in the inner finally,
                // before r() is reached.
                val stmt = adapter.a()
                val rowId = try {
                    adapter.k(stmt, entity)
                    // executeInsert yields the new row id as a Long, which becomes this branch's
                    // result.
                    stmt.executeInsert()
                } finally {
                    adapter.i(stmt)
                }
                db.r()
                // This value is what call() returns, so a caller using kind 2 receives a Long
                // rather than Unit.
                rowId
            } finally {
                db.l()
            }
        }

        // Inserts a list of messages with one statement
        3 -> {
            val impl = dao as MessageDaoImpl
            val db = impl.database
            db.c()
            try {
                val adapter = impl.insertionAdapter
                // Only the List type is checked by this cast; each element is checked when it is
                // used as a MessageEntity inside the loop.
                val entities = argument as List<MessageEntity>
                // One statement serves the whole list: each pass calls k() with the next entity
                // and executes again, so rows are inserted in list order.
                val stmt = adapter.a()
                try {
                    // An empty list executes nothing, yet c(), r() and l() still run; if any
                    // insert throws, later entities are skipped, r() is not reached and the
                    // statement is still released.
                    for (entity in entities) {
                        adapter.k(stmt, entity)
                        stmt.executeInsert()
                    }
                } finally {
                    adapter.i(stmt)
                }
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Runs the message statement bound to one id
        4 -> {
            val impl = dao as MessageDaoImpl
            val adapter = impl.updateAdapter
            val db = impl.database
            val stmt = adapter.a()
            // The same null-or-string binding as kind 1 applies, with this DAO's delete-by-conversation statement.
            val conversationId = argument as String?
            if (conversationId == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, conversationId)
            }
            // Same ordering as kind 1: l() runs first, then adapter.i() takes the statement back
            // even on failure.
            try {
                db.c()
                try {
                    stmt.executeUpdateDelete()
                    db.r()
                } finally {
                    db.l()
                }
            } finally {
                adapter.i(stmt)
            }
            Unit
        }

        // Inserts a notification app
        5 -> {
            // Kinds 5 to 9, 11 and 12 repeat the kind 0 pattern; only the DAO class, the adapter
            // field and the entity type differ.
            val impl = dao as NotifAppDao
            val db = impl.database
            db.c()
            try {
                (impl.insertAdapter).l(argument as NotifAppEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Inserts a notification event
        6 -> {
            val impl = dao as NotifEventDao
            val db = impl.database
            db.c()
            try {
                (impl.insertionAdapter).l(argument as NotifEventEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Inserts a notification feedback entry
        7 -> {
            val impl = dao as NotifFeedbackDao
            val db = impl.database
            db.c()
            try {
                (impl.insertionAdapter).l(argument as NotifFeedbackEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Inserts a notification report
        8 -> {
            val impl = dao as NotifReportDao
            val db = impl.database
            db.c()
            try {
                (impl.insertionAdapter).l(argument as NotifReportEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Inserts a notification rule
        9 -> {
            val impl = dao as NotifRuleDao
            val db = impl.database
            db.c()
            try {
                (impl.insertAdapter).l(argument as NotifRuleEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Runs the rule statement bound to one id
        10 -> {
            // Uses the rule DAO's statusUpdater adapter with the same bind, execute and release
            // order as kind 1.
            val impl = dao as NotifRuleDao
            val adapter = impl.statusUpdater
            val db = impl.database
            val stmt = adapter.a()
            val ruleId = argument as String?
            if (ruleId == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, ruleId)
            }
            try {
                db.c()
                try {
                    stmt.executeUpdateDelete()
                    db.r()
                } finally {
                    db.l()
                }
            } finally {
                adapter.i(stmt)
            }
            Unit
        }

        // Inserts a notification sender
        11 -> {
            val impl = dao as NotifSenderDao
            val db = impl.database
            db.c()
            try {
                (impl.insertAdapter).l(argument as NotifSenderEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Inserts a notification setting
        12 -> {
            val impl = dao as NotifSettingDao
            val db = impl.database
            db.c()
            try {
                (impl.settingInsertAdapter).l(argument as NotifSettingEntity)
                db.r()
            } finally {
                db.l()
            }
            Unit
        }

        // Runs the setting statement bound to one value
        else -> {
            // Reached for kind 13 and for every other value not matched above, negative numbers
            // included.
            val impl = dao as NotifSettingDao
            val adapter = impl.settingUpdateAdapter
            val db = impl.database
            val stmt = adapter.a()
            // Bound at index 1 like the ids in kinds 1, 4 and 10; null binds SQL NULL.
            val deleted = argument as String?
            if (deleted == null) {
                stmt.bindNull(1)
            } else {
                stmt.bindString(1, deleted)
            }
            try {
                db.c()
                try {
                    stmt.executeUpdateDelete()
                    db.r()
                } finally {
                    db.l()
                }
            } finally {
                // The statement is returned through adapter.i() even when executeUpdateDelete
                // throws.
                adapter.i(stmt)
            }
            Unit
        }
    }
}
