/*
 * Decides whether the vector database needs vacuuming by comparing its free-page percentage with a
 * fixed limit, answering false when the calculation throws.
 */
package app.embedding

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BloatCheck(private val manager: MaintenanceManager) {
    suspend fun check(): Boolean {
        return try {
            val bloatPercentage = withContext(Dispatchers.IO) {
                BloatPercentageCalculator(manager).calculate()
            }

            // The comparison is strict: 200 free pages of 1000 gives exactly 20 and returns false.
            val threshold = 20f
            bloatPercentage > threshold
        } catch (e: Exception) {
            Log.e("MaintenanceManager", "Error checking bloat", e)
            false
        }
    }
}
