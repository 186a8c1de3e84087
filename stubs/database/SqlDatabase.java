// Bridges minified names to the library: database.SqlDatabase is Room's RoomDatabase.
package database;

public abstract class SqlDatabase extends f2.z_2 {
}
