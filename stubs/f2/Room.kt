// Bridges minified names to the library: Room's generated-code types as the minified build named them.
package f2

import androidx.room.DatabaseConfiguration
import androidx.sqlite.db.SupportSQLiteOpenHelper

typealias q_2 = androidx.room.InvalidationTracker
typealias h_2 = DatabaseConfiguration
typealias A = androidx.room.RoomOpenHelper

val DatabaseConfiguration.a: android.content.Context get() = context
val DatabaseConfiguration.b: String? get() = name
val DatabaseConfiguration.c: SupportSQLiteOpenHelper.Factory get() = sqliteOpenHelperFactory
