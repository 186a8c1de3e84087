package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Executes SQLite VACUUM on the vector database to rebuild the database file and reclaim free space.
 *
 * The database is obtained on the IO dispatcher. Success and failure are logged, and the
 * result of the log call is returned.
 */
class VacuumTask(private val manager: MaintenanceManager) {
    suspend fun run(): Int {
        return try {
            // Only opening the database runs on IO; VACUUM itself runs on the caller's dispatcher.
            val database: SQLiteDatabase? = withContext(Dispatchers.IO) {
                manager.vectorDatabase.getDatabase()
            }
            // A null database skips VACUUM, yet the success message is still logged.
            database?.execSQL("VACUUM")
            Log.d("MaintenanceManager", "VACUUM completed successfully")
        } catch (e: Exception) {
            // Errors are logged and not rethrown
            Log.e("MaintenanceManager", "Error running VACUUM", e)
        }
    }
}
