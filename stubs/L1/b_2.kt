// Bridges minified names to the library: L1.b_2 is datastore-preferences' preferencesDataStore delegate
// (PreferenceDataStoreSingletonDelegate, store name "settings"), L1.a_2.h its default produceMigrations lambda.
package L1

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope

fun b_2(
    produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    scope: CoroutineScope,
): ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStore("settings", produceMigrations = produceMigrations, scope = scope)

object a_2 {
    val h: (Context) -> List<DataMigration<Preferences>> = { emptyList() }
}
