package app.util

import android.content.Context
import android.os.CancellationSignal
import androidx.core.app.NotificationManagerCompat
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.json.JSONObject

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

    /**
     * Reads a library index as LibraryIndex.toJson writes it. Top-level fields outside [rootKeys]
     * are kept in extra, so fields this version does not know survive the next write; a missing
     * part reads as empty. Malformed JSON throws.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> parseConfig(raw: String, rootKeys: Set<String>): T {
        val root = JSONObject(raw)
        val names = root.optJSONObject("names")?.let { o -> o.keys().asSequence().associateWith { o.getString(it) } }.orEmpty()
        // Favourites are an object of key to true; a false entry is not a favourite.
        val fav = root.optJSONObject("fav")?.let { o -> o.keys().asSequence().filter { o.optBoolean(it) }.toSet() }.orEmpty()
        val folders = root.optJSONArray("folders")?.let { a ->
            (0 until a.length()).mapNotNull { i -> a.optJSONObject(i)?.let { Folder(it.getString("id"), it.getString("name")) } }
        }.orEmpty()
        val inFolder = root.optJSONObject("inFolder")?.let { o -> o.keys().asSequence().associateWith { o.getString(it) } }.orEmpty()
        val extra = JSONObject()
        root.keys().forEach { key -> if (key !in rootKeys) extra.put(key, root.get(key)) }
        return LibraryIndex(names, fav, folders, inFolder, extra.toString()) as T
    }

    /** Suspends until the producer's channel closes, then runs [block] (kotlinx awaitClose). */
    suspend fun awaitCloseChannel(channel: ProducerScope<*>, block: () -> Unit) = channel.awaitClose(block)

    /** A builder's required value: throws IllegalStateException naming [type] when it was never set. */
    @JvmStatic
    fun <T> checkProvided(value: T?, type: Class<T>) = dagger.internal.Preconditions.checkBuilderRequirement(value, type)

    /** The key-hash write of a layout node (Updater.set), once the caller has seen the hash changed (an R8 outline). */
    @JvmStatic
    fun applyCompositeKeyHash(hash: Int, composer: androidx.compose.runtime.Composer, value: Int, setter: Function2<*, *, *>) =
        updater.ComposeNodeUpdater.updateKeyHash(hash, composer, value, setter)
}
