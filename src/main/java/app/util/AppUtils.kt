package app.util

import android.content.Context
import android.os.CancellationSignal
import androidx.core.app.NotificationManagerCompat
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Shared helpers (the minified build merged them into one class). */
object AppUtils {
    /** Runs a Room query off the main thread, cancelled with the signal. */
    @JvmStatic
    suspend fun <R> execute(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, false, signal, callable)

    @JvmStatic
    suspend fun <R> executeWithSignal(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, false, signal, callable)

    /** Runs a Room write inside a transaction, off the main thread. */
    @JvmStatic
    suspend fun <R> executeInTransaction(db: RoomDatabase, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, true, callable)

    /** Whether this app's notification listener has notification access. */
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
}
