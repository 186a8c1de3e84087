// Bridges minified names to the library: M1.d_2(name) is androidx.datastore.preferences.core.Preferences.Key(name)
// (untyped, as the minified build reads its values back with casts; the library's constructor is internal, and a
// key is only its name, so the key the library makes for a name serves for every value type).
package M1

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

@Suppress("UNCHECKED_CAST")
fun d_2(name: String): Preferences.Key<Any> = stringPreferencesKey(name) as Preferences.Key<Any>
