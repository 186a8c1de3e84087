/*
 * Maps each ChatAction to its model file and ".part" file in the app's files directory. isComplete
 * treats a model as present only when the file's size matches exactly, and fitLevel compares the
 * device's total memory with the model's requirement.
 */
package app.download

import android.app.ActivityManager
import android.content.Context
import java.io.File

internal class ModelFiles(private val context: Context) {
    val modelDir: File by lazy { context.filesDir }
    fun modelFile(m: ChatAction): File = File(modelDir, m.fileName)
    fun totalMemory(): Long = ActivityManager.MemoryInfo().let {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        it.totalMem
    }
    /**
     * Total memory is measured in decimal GB. For example, with requiredGb 8, a device with 8 GB
     * is GOOD (8 ≥ 7.04). A device with 6 GB passes only the 5.6 bar, so it also needs the size
     * check below.
     */
    fun fitLevel(m: ChatAction): FitLevel {
        val gb = totalMemory() / 1_000_000_000.0
        val r = m.requiredGb
        return when {
            gb >= r * 0.88 -> FitLevel.GOOD
            // Lower bar: the weights plus 8% and 350 MiB must stay below 75% of total memory.
            gb >= r * 0.70 && (m.sizeBytes * 1.08).toLong() + 367_001_600 < totalMemory() * 0.75 -> FitLevel.TIGHT
            else -> FitLevel.TOO_BIG
        }
    }
    fun isComplete(m: ChatAction): Boolean =
        modelFile(m).let { it.exists() && it.length() == m.sizeBytes }
    fun partFile(m: ChatAction): File = File(modelDir, m.fileName + ".part")
}
