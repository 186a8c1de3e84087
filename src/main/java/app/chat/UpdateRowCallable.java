/*
 * Binds id, conversationId and newApp into one of four prepared statements and runs it, picking
 * the dao and statement by type: cleanupAdapter on a MessageDaoImpl, senderResetAdapter on a
 * NotifSenderDao, removeStatement on a NotifEventDao, or setDismissedAdapter on a NotifAppDao.
 * Each branch returns x5.z_2.a and discards the affected-row count. The bind positions differ per
 * branch, so a change to one statement's parameters must be matched in that branch's binding
 * order.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache3.NotifAppDao;
import app.cache3.NotifEventDao;
import app.cache3.NotifSenderDao;

import java.util.concurrent.Callable;

/* Callable<Unit> */
public final class UpdateRowCallable implements Callable {
  /**
   * Sets the cast of $dao in call(): 0 is MessageDaoImpl, 1 is NotifSenderDao, 2 is NotifEventDao,
   * and any other value is NotifAppDao. A dao of another class throws ClassCastException.
   */
  public final int type;

  /**
   * Held as Object because its class depends on type; call() casts it only when run, so a mismatch
   * shows up there, not in the constructor.
   */
  public final Object $dao;

  public final String id;

  public final String conversationId;

  public final long newApp;

  public UpdateRowCallable(Object dao, String id, long newApp, String conversationId, int type) {
    this.type = type;
    this.$dao = dao;
    this.id = id;
    this.newApp = newApp;
    this.conversationId = conversationId;
  }

  @Override
  public final Object call() {
    switch (this.type) {
      case 0: {
        MessageDaoImpl dao = (MessageDaoImpl) this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.cleanupAdapter;
        f2.z_2 __db = dao.__db;
        SupportSQLiteStatement statement = _stmt.a();
        String first = this.id;
        if (first == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, first);
        }
        String second = this.conversationId;
        if (second == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, second);
        }
        // Here newApp is bound last, at position 3, after id at 1 and conversationId at 2; null
        // strings become SQL NULL.
        statement.bindLong(3, this.newApp);
        try {
          // __db.l() runs even when the update throws, and _stmt.i(statement) runs last in every
          // case.
          __db.c();
          try {
            statement.executeUpdateDelete();
            __db.r();
          } finally {
            __db.l();
          }
        } finally {
          _stmt.i(statement);
        }
        return x5.z_2.a;
      }
      case 1: {
        NotifSenderDao dao = (NotifSenderDao) this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.senderResetAdapter;
        f2.z_2 __db = dao.database;
        SupportSQLiteStatement statement = _stmt.a();
        String first = this.id;
        if (first == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, first);
        }
        // For NotifSenderDao, as for NotifAppDao below, the order is id, newApp, conversationId at
        // positions 1, 2 and 3.
        statement.bindLong(2, this.newApp);
        String second = this.conversationId;
        if (second == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, second);
        }
        try {
          __db.c();
          try {
            statement.executeUpdateDelete();
            __db.r();
          } finally {
            __db.l();
          }
        } finally {
          _stmt.i(statement);
        }
        return x5.z_2.a;
      }
      case 2: {
        NotifEventDao dao = (NotifEventDao) this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.removeStatement;
        f2.z_2 __db = dao.database;
        SupportSQLiteStatement statement = _stmt.a();
        // This branch binds newApp first and passes id and conversationId to bindString without
        // the null checks the other branches use.
        statement.bindLong(1, this.newApp);
        statement.bindString(2, this.id);
        statement.bindString(3, this.conversationId);
        try {
          __db.c();
          try {
            statement.executeUpdateDelete();
            __db.r();
          } finally {
            __db.l();
          }
        } finally {
          _stmt.i(statement);
        }
        return x5.z_2.a;
      }
      default: {
        NotifAppDao dao = (NotifAppDao) this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.setDismissedAdapter;
        f2.z_2 __db = dao.database;
        SupportSQLiteStatement statement = _stmt.a();
        String first = this.id;
        if (first == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, first);
        }
        statement.bindLong(2, this.newApp);
        String second = this.conversationId;
        if (second == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, second);
        }
        try {
          __db.c();
          try {
            statement.executeUpdateDelete();
            __db.r();
          } finally {
            __db.l();
          }
        } finally {
          _stmt.i(statement);
        }
        return x5.z_2.a;
      }
    }
  }

  /**
   * Fixes type 2 and takes newApp before id, an argument order unlike the five-argument
   * constructor, which takes id, newApp, conversationId.
   */
  public UpdateRowCallable(NotifEventDao dao, long newApp, String id, String conversationId) {
    this.type = 2;
    this.$dao = dao;
    this.newApp = newApp;
    this.id = id;
    this.conversationId = conversationId;
  }

  /**
   * Fixes type 0 and takes conversationId before newApp; swapping id and conversationId between
   * these constructors still compiles, since both are String.
   */
  public UpdateRowCallable(MessageDaoImpl dao, String id, String conversationId, long newApp) {
    this.type = 0;
    this.$dao = dao;
    this.id = id;
    this.conversationId = conversationId;
    this.newApp = newApp;
  }
}
