/*
 * Reports byte and gigabyte figures for the data partition as a single SuccessResult, adding the
 * primary external storage when it is mounted. Each volume's figures come from StatFs block counts
 * multiplied by block size, and used space is total minus available. Any exception is logged and
 * returned as an ErrorResult.
 */
package app.assistant

import android.os.Environment
import android.os.StatFs
import android.util.Log

class StorageInfoTool : ToolBase() {
    override val name = "storage_info"

    override val description =
        "Get device storage information including available space, used space, and total capacity"

    override fun isAvailable(): Boolean {
        return true
    }

    override suspend fun execute(arguments: Map<String, Any?>): ToolOutcome {
        return try {
            // Keys are "internal" and, only when external storage is mounted, "external"; callers
            // must handle the second being absent.
            val storageInfo = mutableMapOf<String, Any>()

            // Internal storage
            val internalStats = StatFs(Environment.getDataDirectory().path)
            val internalTotal = internalStats.blockCountLong * internalStats.blockSizeLong
            // availableBlocksLong counts blocks free for apps, not all free blocks, so used
            // includes any reserved space.
            val internalAvailable = internalStats.availableBlocksLong * internalStats.blockSizeLong
            val internalUsed = internalTotal - internalAvailable

            // GB values divide by 1024³ and are formatted with the default locale, so 68719476736
            // bytes becomes "64.00" (or "64,00" in some locales). used_percent truncates, so 48 of
            // 64 GiB gives 75, and a zero total yields NaN, which toInt turns into 0.
            storageInfo["internal"] = mapOf(
                "total_bytes" to internalTotal,
                "available_bytes" to internalAvailable,
                "used_bytes" to internalUsed,
                "total_gb" to String.format("%.2f", internalTotal / (1024.0 * 1024.0 * 1024.0)),
                "available_gb" to String.format("%.2f", internalAvailable / (1024.0 * 1024.0 * 1024.0)),
                "used_gb" to String.format("%.2f", internalUsed / (1024.0 * 1024.0 * 1024.0)),
                "used_percent" to ((internalUsed.toFloat() / internalTotal) * 100).toInt()
            )

            // External storage (if available)
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // Same calculation as for internal storage, applied to the external storage root.
                val externalStats = StatFs(Environment.getExternalStorageDirectory().path)
                val externalTotal = externalStats.blockCountLong * externalStats.blockSizeLong
                val externalAvailable = externalStats.availableBlocksLong * externalStats.blockSizeLong
                val externalUsed = externalTotal - externalAvailable

                storageInfo["external"] = mapOf(
                    "total_bytes" to externalTotal,
                    "available_bytes" to externalAvailable,
                    "used_bytes" to externalUsed,
                    "total_gb" to String.format("%.2f", externalTotal / (1024.0 * 1024.0 * 1024.0)),
                    "available_gb" to String.format("%.2f", externalAvailable / (1024.0 * 1024.0 * 1024.0)),
                    "used_gb" to String.format("%.2f", externalUsed / (1024.0 * 1024.0 * 1024.0)),
                    "used_percent" to ((externalUsed.toFloat() / externalTotal) * 100).toInt()
                )
            }

            SuccessResult(storageInfo)
        } catch (e: Exception) {
            Log.e("StorageTool", "Failed to get storage info", e)
            ErrorResult("Failed to retrieve storage information: ${e.message}")
        }
    }
}
