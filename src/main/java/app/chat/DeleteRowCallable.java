/*
 * Runs one of two prepared update or delete statements held by a MessageDaoImpl, binding
 * conversationId (or SQL NULL) at position 1 and now at position 2; type 0 uses
 * conversationUpdateAdapter and returns x5.z_2.a, while any other type uses cloudIdUpdateAdapter
 * and returns the affected-row count.
 */
package app.chat;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/* Callable<Integer> et Callable<Unit> */
public final class DeleteRowCallable implements Callable {
  public final int type;

  public final MessageDaoImpl $dao;

  public final String conversationId;

  public final long now;

  public DeleteRowCallable(MessageDaoImpl dao, String conversationId, long now, int type) {
    this.type = type;
    this.$dao = dao;
    this.conversationId = conversationId;
    this.now = now;
  }

  @Override
  public final Object call() {
    switch (this.type) {
      case 0: {
        MessageDaoImpl dao = this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.conversationUpdateAdapter;
        f2.z_2 __db = dao.__db;
        SupportSQLiteStatement statement = _stmt.a();
        String value = this.conversationId;
        if (value == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value);
        }
        statement.bindLong(2, now);
        try {
          // The nested finally blocks fix the order: __db.l() runs even if the update throws, and
          // _stmt.i(statement) runs after it whether or not either step fails.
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
        MessageDaoImpl dao = this.$dao;
        com.google.crypto.tink.internal.h_2 _stmt = dao.cloudIdUpdateAdapter;
        f2.z_2 __db = dao.__db;
        SupportSQLiteStatement statement = _stmt.a();
        String value = this.conversationId;
        if (value == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value);
        }
        statement.bindLong(2, now);
        Integer _result;
        try {
          __db.c();
          try {
            // executeUpdateDelete gives the number of rows changed, boxed here as the Integer
            // result, so 3 matching rows return 3.
            _result = statement.executeUpdateDelete();
            __db.r();
          } finally {
            __db.l();
          }
        } finally {
          _stmt.i(statement);
        }
        return _result;
      }
    }
  }
}
