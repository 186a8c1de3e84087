/*
 * Runs one of seven operations, chosen by kind, against a target whose type depends on that kind.
 * Kinds 0, 1, 3, 4 and 5 and the default cast target to a DAO and run one of its shared statements
 * with no bound arguments. Each does this in a transaction, then returns Unit. Kind 2 instead
 * drives an AsyncLoaderTask's background load and returns the loaded value. The cast has to match
 * kind, because a mismatch throws ClassCastException on the first line of that branch.
 */
package app.chat;

import android.os.Binder;
import android.os.Process;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache3.NotifEventDao;
import app.cache3.NotifFeedbackDao;
import app.cache3.NotifReportDao;
import app.cache3.NotifRuleDao;

import com.google.crypto.tink.internal.h_2;

import database.SqlDatabase;

import java.util.concurrent.Callable;

import loader.AsyncLoaderTask;

import kotlin.Unit;

public final class DbWriteTask implements Callable {
    /**
     * Picks the branch and the cast: 0 ConversationDao_Impl, 1 MessageDaoImpl, 2 AsyncLoaderTask,
     * 3 NotifEventDao, 4 NotifFeedbackDao, 5 NotifReportDao, and any other value NotifRuleDao.
     */
    public final int kind;
    public final Object target;

    public DbWriteTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ConversationDao_Impl conversationDao_Impl = (ConversationDao_Impl) this.target;
                h_2 sharedSqliteStatement0 = conversationDao_Impl.statement5;
                SqlDatabase roomDatabase0 = conversationDao_Impl.database;
                // No arguments are bound in this branch before the statement runs.
                SupportSQLiteStatement statement0 = sharedSqliteStatement0.a();
                try {
                    roomDatabase0.beginTransaction();
                    try {
                        statement0.executeUpdateDelete();
                        roomDatabase0.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase0.endTransaction();
                    }
                } finally {
                    // The outer finally hands the statement to i() even if beginTransaction or the
                    // update throws.
                    sharedSqliteStatement0.i(statement0);
                }
            case 1:
                MessageDaoImpl messageDaoImpl = (MessageDaoImpl) this.target;
                h_2 sharedSqliteStatement1 = messageDaoImpl.deletionAdapter;
                SqlDatabase roomDatabase1 = messageDaoImpl.database;
                SupportSQLiteStatement statement1 = sharedSqliteStatement1.a();
                try {
                    roomDatabase1.beginTransaction();
                    try {
                        statement1.executeUpdateDelete();
                        roomDatabase1.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase1.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement1.i(statement1);
                }
            case 2:
                AsyncLoaderTask asyncLoaderTask = (AsyncLoaderTask) this.target;
                // The task is marked invoked before any work starts, so the flag is set even when
                // the load fails.
                asyncLoaderTask.taskInvoked.set(true);
                Object loadResult = null;
                try {
                    // Drops this thread to background priority for the load. Nothing in this
                    // method restores the earlier priority afterward.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    loadResult = asyncLoaderTask.loader.onLoadInBackground();
                    // Pending Binder commands on this thread are flushed only after a load that
                    // returned normally.
                    Binder.flushPendingCommands();
                } catch (Throwable th) {
                    try {
                        asyncLoaderTask.cancelled.set(true);
                        throw th;
                    } finally {
                        asyncLoaderTask.postResult(loadResult);
                    }
                }
                // On the normal path the loaded value is both posted and returned to whoever
                // called call().
                asyncLoaderTask.postResult(loadResult);
                return loadResult;
            case 3:
                NotifEventDao notifEventDao = (NotifEventDao) this.target;
                // Kinds 3, 4 and 5 share the same shape and differ only in which notification DAO
                // and statement field they use.
                h_2 sharedSqliteStatement = notifEventDao.clearAllStatement;
                SqlDatabase roomDatabase = notifEventDao.database;
                SupportSQLiteStatement statement = sharedSqliteStatement.a();
                try {
                    roomDatabase.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement.i(statement);
                }
            case 4:
                NotifFeedbackDao notifFeedbackDao = (NotifFeedbackDao) this.target;
                h_2 sharedSqliteStatement4 = notifFeedbackDao.clearStatement;
                SqlDatabase roomDatabase4 = notifFeedbackDao.database;
                SupportSQLiteStatement statement4 = sharedSqliteStatement4.a();
                try {
                    roomDatabase4.beginTransaction();
                    try {
                        statement4.executeUpdateDelete();
                        roomDatabase4.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase4.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement4.i(statement4);
                }
            case 5:
                NotifReportDao notifReportDao = (NotifReportDao) this.target;
                h_2 sharedSqliteStatement5 = notifReportDao.clearStatement;
                SqlDatabase roomDatabase5 = notifReportDao.database;
                SupportSQLiteStatement statement5 = sharedSqliteStatement5.a();
                try {
                    roomDatabase5.beginTransaction();
                    try {
                        statement5.executeUpdateDelete();
                        roomDatabase5.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase5.endTransaction();
                    }
                } finally {
                    sharedSqliteStatement5.i(statement5);
                }
            // Any kind above 5 or below 0 lands here and casts target to NotifRuleDao.
            default:
                NotifRuleDao notifRuleDao = (NotifRuleDao) this.target;
                h_2 sharedSqliteStatement2 = notifRuleDao.decayUpdater;
                SqlDatabase roomDatabase2 = notifRuleDao.database;
                SupportSQLiteStatement statement2 = sharedSqliteStatement2.a();
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        statement2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        roomDatabase2.endTransaction();
                    }
                } finally {
                    // The decayUpdater statement is handed back through i() on every exit path.
                    sharedSqliteStatement2.i(statement2);
                }
        }
    }
}
