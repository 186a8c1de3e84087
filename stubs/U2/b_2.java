// Bridges minified names to the library: U2.b_2 is an R8-merged static holder; here Room's CoroutinesRoom.
package U2;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object y(RoomDatabase db, Callable callable, Continuation continuation) {
        // inTransaction is fixed here, true for y and false for x, where the library's execute
        // takes it from its caller.
        return CoroutinesRoom.Companion.execute(db, true, callable, continuation);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object x(RoomDatabase db, CancellationSignal signal, Callable callable, Continuation continuation) {
        return CoroutinesRoom.Companion.execute(db, false, signal, callable, continuation);
    }

    public static <R> Flow<R> q(RoomDatabase db, boolean inTransaction, String[] tableNames, Callable<R> callable) {
        return CoroutinesRoom.Companion.createFlow(db, inTransaction, tableNames, callable);
    }
}
