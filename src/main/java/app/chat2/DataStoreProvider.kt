package app.chat2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Process-wide preferences store, created lazily on first access.
val Context.dataStore: DataStore<Preferences> by L1.b_2(
    L1.a_2.h,
    CoroutineScope(Dispatchers.IO + SupervisorJob()),
)

/**
 * The same process-wide store under the names its callers use (settings, chat4, embedding and
 * navigation code asks for it by object, by context and by store).
 */
object DataStoreProvider {
    fun getDataStore2(context: Context): DataStore<Preferences> = context.dataStore
    fun storeFor(context: Context): DataStore<Preferences> = context.dataStore
    fun dataStore(context: Context): DataStore<Preferences> = context.dataStore
}

fun Context.getDataStore2(): DataStore<Preferences> = dataStore

/**
 * Runs one of the first commit's Java edit lambdas (SuspendLambda classes implementing Function2
 * over MutablePreferences and a continuation) as the edit's transform.
 */
suspend fun DataStore<Preferences>.edit(transform: Function2<Any?, Any?, Any?>): Preferences =
    edit { preferences ->
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> transform.invoke(preferences, continuation) }
    }
