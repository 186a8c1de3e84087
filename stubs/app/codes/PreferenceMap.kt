// Bridges minified names to the library: PreferenceMap is DataStore's MutablePreferences.
package app.codes

typealias PreferenceMap = androidx.datastore.preferences.core.MutablePreferences
