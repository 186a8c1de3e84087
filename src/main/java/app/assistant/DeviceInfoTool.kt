/*
 * Gathers device state for three assistant tools (system, battery and network), each a ToolBase
 * subclass with a name, a description and an isEnabled that is always true; none of their execute
 * methods reads the args map. Each execute builds a map of string keys to plain values or nested
 * maps and returns it in SuccessResult. An exception that escapes the gathering is logged and
 * turned into an ErrorResult carrying the exception message. SystemInfoTool fills six sections
 * from private helpers in a fixed order. The helpers that read /proc or /sys files or run uname
 * catch their own failures, so an unreadable source drops only its own keys, while a failure in
 * the memory or display helper ends the whole call.
 */
package app.assistant

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.roundToInt

/**
 * Get system information including CPU, memory, OS, and device details.
 * Provides comprehensive device and system information.
 */
class SystemInfoTool(
    private val context: Context
) : ToolBase() {

    /**
     * The name under which the tool is offered; the description below is the text shown with it.
     */
    override val name: String = "system_info"
    override val description: String = "Get comprehensive system information including CPU usage, memory status, operating system details, and device specifications"

    override val isEnabled: Boolean = true // Always enabled

    /**
     * Sections are gathered in the order listed, each under its own top-level key. getMemoryInfo
     * and getDisplayInfo have no try of their own, so an exception there discards every section
     * already gathered and yields ErrorResult rather than a partial map.
     */
    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        return try {
            val systemInfo = mutableMapOf<String, Any>()

            // Device Information
            systemInfo["device"] = getDeviceInfo()

            // Operating System Information
            systemInfo["os"] = getOsInfo()

            // CPU Information
            systemInfo["cpu"] = getCpuInfo()

            // Memory Information
            systemInfo["memory"] = getMemoryInfo()

            // Uptime Information
            systemInfo["uptime"] = getUptimeInfo()

            // Screen/Display Information
            systemInfo["display"] = getDisplayInfo()

            SuccessResult(systemInfo)

        } catch (e: Exception) {
            // A null exception message shows as the text null in the error string, because of
            // Kotlin string templates.
            android.util.Log.e("SystemInfoTool", "Failed to get system info", e)
            ErrorResult("Failed to retrieve system information: ${e.message}")
        }
    }

    /**
     * Copies static Build constants, which are fixed for the installed system image, so repeated
     * calls return the same values.
     */
    private fun getDeviceInfo(): Map<String, Any> {
        return mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "brand" to Build.BRAND,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "product" to Build.PRODUCT,
            "board" to Build.BOARD,
            "hardware" to Build.HARDWARE,
            "fingerprint" to Build.FINGERPRINT,
            "id" to Build.ID,
            "tags" to Build.TAGS,
            "type" to Build.TYPE,
            "user" to Build.USER
        )
    }

    /**
     * Builds the fixed version fields, then copies them into a mutable map so that a kernel entry
     * is added only when uname runs and prints something; on any failure the map simply has no
     * kernel key.
     */
    private fun getOsInfo(): Map<String, Any> {
        return mapOf(
            "version_release" to Build.VERSION.RELEASE,
            "sdk_int" to Build.VERSION.SDK_INT,
            "codename" to Build.VERSION.CODENAME,
            "incremental" to Build.VERSION.INCREMENTAL,
            "security_patch" to (Build.VERSION.SECURITY_PATCH ?: "Unknown"),
            "version_name" to when (Build.VERSION.SDK_INT) {
                // Levels 26 and 27 both map to Oreo. Any level not listed, including those below
                // 26 or above 35, falls to the else branch, which reuses the release string; for
                // example, a release of 16 gives Android 16.
                Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1 -> "Android 8 (Oreo)"
                Build.VERSION_CODES.P -> "Android 9 (Pie)"
                Build.VERSION_CODES.Q -> "Android 10"
                Build.VERSION_CODES.R -> "Android 11"
                Build.VERSION_CODES.S, Build.VERSION_CODES.S_V2 -> "Android 12"
                Build.VERSION_CODES.TIRAMISU -> "Android 13"
                // Levels 34 and 35 are matched as literal numbers; the trailing comments name the
                // constants for those levels.
                34 -> "Android 14" // UPSIDE_DOWN_CAKE
                35 -> "Android 15" // VANILLA_ICE_CREAM
                else -> "Android ${Build.VERSION.RELEASE}"
            }
        ).let { baseInfo ->
            // Try to get kernel version
            val mutableInfo = baseInfo.toMutableMap()
            try {
                // Runs uname -a as a child process. start() throws if the binary can't be run, and
                // the outer catch logs that and moves on.
                val process = ProcessBuilder("/system/bin/uname", "-a").start()
                val kernelInfo = try {
                    // Reads stdout until the child closes it; the use block closes the reader.
                    process.inputStream.bufferedReader().use { it.readText() }.trim()
                } finally {
                    // The finally closes the remaining streams, destroys the child and waits for
                    // it, so the child process is reaped even when reading throws.
                    process.outputStream.close()
                    process.errorStream.close()
                    process.destroy()
                    process.waitFor()
                }
                // Blank output adds no kernel key.
                if (kernelInfo.isNotEmpty()) {
                    mutableInfo["kernel"] = kernelInfo
                }
            } catch (e: Exception) {
                android.util.Log.w("SystemInfoTool", "Failed to get kernel info", e)
            }
            mutableInfo
        }
    }

    /**
     * Builds the cpu section from three separately guarded sources: /proc/cpuinfo, the first line
     * of /proc/stat and the cpu0 frequency files. A failing source loses only its own entries. The
     * usage and frequencies keys are always set, though their maps may be empty.
     */
    private fun getCpuInfo(): Map<String, Any> {
        val cpuInfo = mutableMapOf<String, Any>()

        // Basic CPU information
        cpuInfo["cores"] = Runtime.getRuntime().availableProcessors()
        // The first SUPPORTED_ABIS entry is the preferred ABI; an empty array gives Unknown.
        cpuInfo["architecture"] = Build.SUPPORTED_ABIS.firstOrNull() ?: "Unknown"
        cpuInfo["supported_abis"] = Build.SUPPORTED_ABIS.toList()

        // Try to get more detailed CPU info
        try {
            val cpuInfoFile = File("/proc/cpuinfo")
            if (cpuInfoFile.exists()) {
                // Loads the whole file. Lines are matched by prefix, and case matters: capitalised
                // Processor finds the model line, while lowercase processor below counts the
                // per-core entries.
                val lines = cpuInfoFile.readLines()

                // Extract CPU model/name
                val modelLine = lines.find { it.startsWith("Processor") }
                // Keeps the trimmed text after the first colon, so a line of the form Processor,
                // tab, colon, X gives X. With no matching line the key is left out.
                modelLine?.substringAfter(":")?.trim()?.let { model ->
                    cpuInfo["processor"] = model
                }

                // Extract hardware
                val hardwareLine = lines.find { it.startsWith("Hardware") }
                hardwareLine?.substringAfter(":")?.trim()?.let { hardware ->
                    cpuInfo["hardware"] = hardware
                }

                // Count "processor" entries
                val processorCount = lines.count { it.startsWith("processor") && it.contains(":") }
                // Counts lines that begin with processor and contain a colon, one for each CPU the
                // file lists. A count of zero leaves physical_cores out. This count comes from the
                // file and is separate from cores above, which the runtime reports.
                if (processorCount > 0) {
                    cpuInfo["physical_cores"] = processorCount
                }
            }
        } catch (e: Exception) {
            android.util.Log.w("SystemInfoTool", "Failed to read CPU info from /proc/cpuinfo", e)
        }

        // CPU Usage
        val usageInfo = mutableMapOf<String, Any>()
        try {
            // Only the first line is read, the aggregate line that sums every CPU.
            val reader = RandomAccessFile("/proc/stat", "r")
            val line = reader.readLine()
            reader.close()

            // Parse CPU stats (first line starts with "cpu")
            val parts = line.split(" ").filter { it.isNotEmpty() }
            // Splitting on single spaces and dropping the empty pieces handles the double space
            // after cpu. Fields 1 to 4 are required: a shorter line throws an index error and an
            // empty file gives a null line whose split throws, and the catch below handles both.
            if (parts[0] == "cpu") {
                val user = parts[1].toLong()
                val nice = parts[2].toLong()
                val system = parts[3].toLong()
                val idle = parts[4].toLong()
                // iowait, irq and softirq default to 0 when absent; any later columns are ignored.
                val iowait = parts.getOrNull(5)?.toLong() ?: 0L
                val irq = parts.getOrNull(6)?.toLong() ?: 0L
                val softirq = parts.getOrNull(7)?.toLong() ?: 0L

                // The counters are cumulative since boot, so usage_percent is the average busy
                // share since boot, not a current reading. For example, user 100, nice 0, system
                // 50, idle 800, iowait 50 and irq and softirq 0 give total 1000, work 200 and 20
                // percent; note that iowait counts as work.
                val total = user + nice + system + idle + iowait + irq + softirq
                val work = total - idle

                usageInfo["total_time"] = total
                usageInfo["active_time"] = work
                usageInfo["idle_time"] = idle
                // A total of 0 reports 0 instead of dividing by zero.
                usageInfo["usage_percent"] = if (total > 0) {
                    ((work.toFloat() / total.toFloat()) * 100).roundToInt()
                } else 0
            }
        } catch (e: Exception) {
            android.util.Log.w("SystemInfoTool", "Failed to get CPU usage", e)
            // The keys are written only after every field has parsed, so on failure the usage map
            // holds just this error key.
            usageInfo["error"] = "Unable to read CPU stats"
        }
        cpuInfo["usage"] = usageInfo

        // CPU frequencies
        val frequencies = mutableMapOf<String, Any>()
        try {
            // Only cpu0's files are read. Each path maps to an output key, and a missing file is
            // skipped on its own, but a read that throws stops the remaining files because the try
            // wraps the whole loop.
            val freqFiles = listOf(
                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" to "min_mhz",
                "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" to "max_mhz",
                "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq" to "current_mhz",
                "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor" to "governor"
            )

            freqFiles.forEach { (file, key) ->
                val path = File(file)
                if (path.exists()) {
                    val value = path.readText().trim()
                    // The governor is kept as text; every other file must parse as a number or it
                    // is dropped.
                    if (key == "governor") {
                        frequencies[key] = value
                    } else {
                        value.toLongOrNull()?.let {
                            // Integer division truncates; for example, 1804800 kHz becomes 1804
                            // MHz.
                            frequencies[key] = it / 1000 // Convert kHz to MHz
                        }
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.w("SystemInfoTool", "Failed to get CPU frequencies", e)
        }
        cpuInfo["frequencies"] = frequencies

        return cpuInfo
    }

    /**
     * Has no try block, so a failing system service call propagates to execute and turns the whole
     * result into ErrorResult.
     */
    private fun getMemoryInfo(): Map<String, Any> {
        val memoryInfo = mutableMapOf<String, Any>()

        // RAM information
        val activityManager = context.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val memInfo = android.app.ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)

        memoryInfo["total_bytes"] = memInfo.totalMem
        memoryInfo["available_bytes"] = memInfo.availMem
        // Used memory is taken as total minus available; the same difference drives used_mb and
        // usage_percent below.
        memoryInfo["used_bytes"] = memInfo.totalMem - memInfo.availMem
        memoryInfo["low_memory"] = memInfo.lowMemory
        memoryInfo["threshold_bytes"] = memInfo.threshold

        // Sizes in MB and usage percentage
        val totalMb = memInfo.totalMem / (1024 * 1024)
        // Each MB figure is truncated on its own, so total_mb need not equal available_mb plus
        // used_mb exactly.
        val availableMb = memInfo.availMem / (1024 * 1024)
        val usedMb = (memInfo.totalMem - memInfo.availMem) / (1024 * 1024)

        memoryInfo["total_mb"] = totalMb
        memoryInfo["available_mb"] = availableMb
        memoryInfo["used_mb"] = usedMb
        // The percentage uses the exact byte values, not the truncated MB ones. For example, 8 GiB
        // total with 2 GiB available gives 75.
        memoryInfo["usage_percent"] = ((memInfo.totalMem - memInfo.availMem).toFloat() / memInfo.totalMem.toFloat() * 100).roundToInt()

        // Java heap information
        val runtime = Runtime.getRuntime()
        // Java heap of this process: max is the ceiling the runtime may grow to, total is what is
        // reserved now, and used is total minus free. All values are truncated to whole MB.
        val heapInfo = mapOf<String, Any>(
            "max_heap_mb" to runtime.maxMemory() / (1024 * 1024),
            "total_heap_mb" to runtime.totalMemory() / (1024 * 1024),
            "free_heap_mb" to runtime.freeMemory() / (1024 * 1024),
            "used_heap_mb" to (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
        )
        memoryInfo["app"] = heapInfo

        // Native heap information
        val nativeHeapInfo = mapOf<String, Any>(
            "heap_size_bytes" to android.os.Debug.getNativeHeapSize(),
            "heap_free_bytes" to android.os.Debug.getNativeHeapFreeSize(),
            "heap_allocated_bytes" to android.os.Debug.getNativeHeapAllocatedSize()
        )
        // Native heap figures stay in raw bytes, unlike the MB values of the Java heap map.
        memoryInfo["native"] = nativeHeapInfo

        // Memory class (Android specific)
        memoryInfo["memory_class"] = activityManager.memoryClass
        // memoryClass and largeMemoryClass are the per-app heap limits in MB that ActivityManager
        // reports for normal and large-heap apps.
        memoryInfo["large_memory_class"] = activityManager.largeMemoryClass

        return memoryInfo
    }

    /**
     * elapsedRealtime counts from boot and includes deep sleep. The parts come from integer
     * division: 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second.
     */
    private fun getUptimeInfo(): Map<String, Any> {
        val currentTimeMs = android.os.SystemClock.elapsedRealtime()
        val currentTimeSeconds = currentTimeMs / 1000
        val days = currentTimeSeconds / 86400
        val hours = (currentTimeSeconds % 86400) / 3600
        // Taking seconds mod 3600 directly gives the same result as taking the remainder after
        // days, because 86400 is a multiple of 3600.
        val minutes = (currentTimeSeconds % 3600) / 60
        val seconds = currentTimeSeconds % 60

        return mapOf(
            "uptime_millis" to currentTimeMs,
            "uptime_seconds" to currentTimeSeconds,
            "uptime_formatted" to "${days}d ${hours}h ${minutes}m ${seconds}s",
            "days" to days,
            "hours" to hours,
            "minutes" to minutes,
            "seconds" to seconds
        )
    }

    /**
     * Reads the resources of the held context, so the values follow that context's configuration.
     * Orientation and size values outside the listed constants become undefined.
     */
    private fun getDisplayInfo(): Map<String, Any> {
        val displayMetrics = context.resources.displayMetrics
        val configuration = context.resources.configuration

        return mapOf(
            "width_pixels" to displayMetrics.widthPixels,
            "height_pixels" to displayMetrics.heightPixels,
            "density_dpi" to displayMetrics.densityDpi,
            "density" to displayMetrics.density,
            "scaled_density" to displayMetrics.scaledDensity,
            "xdpi" to displayMetrics.xdpi,
            "ydpi" to displayMetrics.ydpi,
            "orientation" to when (configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "landscape"
                else -> "undefined"
            },
            "screen_size" to when (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                // screenLayout packs several fields into one int; masking with
                // SCREENLAYOUT_SIZE_MASK isolates the size bucket before matching.
                Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> "normal"
                Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
                else -> "undefined"
            }
        )
    }
}

/**
 * Get battery information including level, charging state, and health status.
 * Provides detailed battery information and charging status.
 */
class BatteryInfoTool(
    private val context: Context
) : ToolBase() {

    override val name: String = "battery_info"
    override val description: String = "Get battery status including level, charging state, health, and temperature"

    override val isEnabled: Boolean = true // Always enabled

    /**
     * Uses two sources. The first is the sticky battery broadcast, which registerReceiver with a
     * null receiver returns without subscribing to anything. The second is BatteryManager
     * properties. If no sticky intent comes back, the intent-based keys are absent but the
     * property-based ones are still tried.
     */
    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        return try {
            val batteryInfo = mutableMapOf<String, Any>()

            // Get battery status from broadcast intent
            val batteryStatus = context.registerReceiver(
                null,
                android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED)
            )

            batteryStatus?.let { intent ->
                // Battery level (0-100)
                val level = intent.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(android.os.BatteryManager.EXTRA_SCALE, -1)
                // Both extras default to -1 when missing, which gives a percent of -1. The scale
                // need not be 100: level 45 on scale 50 gives 4500 / 50.0 = 90.
                val batteryPct = if (level != -1 && scale != -1) {
                    (level * 100 / scale.toFloat()).toInt()
                } else -1

                batteryInfo["level_percent"] = batteryPct

                // Charging status
                val status = intent.getIntExtra(android.os.BatteryManager.EXTRA_STATUS, -1)
                // Full counts as charging, so a battery that is plugged in and full reports
                // is_charging as true.
                val isCharging = status == android.os.BatteryManager.BATTERY_STATUS_CHARGING ||
                                status == android.os.BatteryManager.BATTERY_STATUS_FULL
                batteryInfo["is_charging"] = isCharging
                batteryInfo["status"] = when (status) {
                    android.os.BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
                    android.os.BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
                    android.os.BatteryManager.BATTERY_STATUS_FULL -> "Full"
                    android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not Charging"
                    android.os.BatteryManager.BATTERY_STATUS_UNKNOWN -> "Unknown"
                    else -> "Unknown"
                }

                // Power source
                val plugged = intent.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, -1)
                // A missing extra, a 0 (unplugged) or any plug value not listed all fall to
                // Battery.
                batteryInfo["power_source"] = when (plugged) {
                    android.os.BatteryManager.BATTERY_PLUGGED_AC -> "AC"
                    android.os.BatteryManager.BATTERY_PLUGGED_USB -> "USB"
                    android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS -> "Wireless"
                    else -> "Battery"
                }

                // Battery health
                val health = intent.getIntExtra(android.os.BatteryManager.EXTRA_HEALTH, -1)
                batteryInfo["health"] = when (health) {
                    android.os.BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
                    android.os.BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheat"
                    android.os.BatteryManager.BATTERY_HEALTH_DEAD -> "Dead"
                    android.os.BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over Voltage"
                    android.os.BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Unspecified Failure"
                    android.os.BatteryManager.BATTERY_HEALTH_COLD -> "Cold"
                    android.os.BatteryManager.BATTERY_HEALTH_UNKNOWN -> "Unknown"
                    else -> "Unknown"
                }

                // Temperature (in tenths of a degree Celsius)
                val temperature = intent.getIntExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, -1)
                // The raw value is in tenths of a degree, so 312 becomes 31.2. Readings of 0 or
                // less, including the -1 default, are left out.
                if (temperature > 0) {
                    batteryInfo["temperature_celsius"] = temperature / 10.0
                }

                // Voltage (in millivolts)
                val voltage = intent.getIntExtra(android.os.BatteryManager.EXTRA_VOLTAGE, -1)
                // The -1 default and any non-positive reading leave voltage_mv out.
                if (voltage > 0) {
                    batteryInfo["voltage_mv"] = voltage
                }

                // Battery technology
                val technology = intent.getStringExtra(android.os.BatteryManager.EXTRA_TECHNOLOGY)
                // The technology key is added only when the intent carries that string extra.
                technology?.let {
                    batteryInfo["technology"] = it
                }
            }

            // Get additional battery info from BatteryManager
            val batteryManager = context.getSystemService(android.content.Context.BATTERY_SERVICE) as android.os.BatteryManager

            // Charge counter (if available)
            val chargeCounter = batteryManager.getLongProperty(android.os.BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
            // getLongProperty returns 0 or Long.MIN_VALUE when a property is not supported, so
            // only positive counts are kept.
            if (chargeCounter > 0) {
                batteryInfo["charge_counter_uah"] = chargeCounter
            }

            // Current (if available)
            val current = batteryManager.getLongProperty(android.os.BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
            // Current may be negative while discharging, so only 0 and Long.MIN_VALUE are treated
            // as unavailable. current_ma truncates toward zero: -1234567 µA gives -1234 mA.
            if (current != 0L && current != Long.MIN_VALUE) {
                batteryInfo["current_ua"] = current
                batteryInfo["current_ma"] = current / 1000
            }

            // Average current (if available)
            val currentAvg = batteryManager.getLongProperty(android.os.BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
            if (currentAvg != 0L && currentAvg != Long.MIN_VALUE) {
                batteryInfo["current_average_ua"] = currentAvg
            }

            // Energy counter (if available)
            val energy = batteryManager.getLongProperty(android.os.BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER)
            // As with the charge counter, only positive energy counts are reported.
            if (energy > 0) {
                batteryInfo["energy_counter_nwh"] = energy
            }

            SuccessResult(batteryInfo)

        } catch (e: Exception) {
            android.util.Log.e("BatteryTool", "Failed to get battery info", e)
                ErrorResult("Failed to retrieve battery information: ${e.message}")
        }
    }
}

/**
 * Get network connectivity information including connection type and status.
 * Provides current network connectivity status and type information.
 */
class NetworkInfoTool(
    private val context: Context
) : ToolBase() {

    override val name: String = "network_info"
    override val description: String = "Get network connectivity information including connection type, status, and capabilities"

    override val isEnabled: Boolean = true // Always enabled

    /**
     * Looks only at the default active network. connected is true only when both the network and
     * its capabilities are present.
     */
    override suspend fun execute(args: Map<String, Any?>): ToolOutcome {
        return try {
            val networkInfo = mutableMapOf<String, Any>()

            val connectivityManager = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager

            // Get active network
            val activeNetwork = connectivityManager.activeNetwork
            // getNetworkCapabilities returns null for a network the system no longer knows, and
            // that case is reported as not connected.
            val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }

            // Basic connectivity info
            networkInfo["connected"] = activeNetwork != null && networkCapabilities != null

            if (networkCapabilities != null) {
                // Connection type
                val connectionType = when {
                    // The checks run in the order listed and the first transport present decides
                    // the type; VPN is reported only when none of the four above is present.
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                    else -> "Unknown"
                }
                networkInfo["type"] = connectionType

                // Capabilities
                val capabilities = mutableMapOf<String, Boolean>()
                // Each flag is read straight from the active network's capabilities, and there are
                // five flags.
                capabilities["has_internet"] = networkCapabilities.hasCapability(
                    android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
                capabilities["validated"] = networkCapabilities.hasCapability(
                    android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
                capabilities["not_metered"] = networkCapabilities.hasCapability(
                    android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
                )
                capabilities["not_roaming"] = networkCapabilities.hasCapability(
                    android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING
                )
                capabilities["not_suspended"] = networkCapabilities.hasCapability(
                    android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
                )

                // The bandwidth map added next holds the platform's link estimates in kbps, not
                // measured throughput.
                networkInfo["capabilities"] = capabilities

                // Bandwidth estimates
                networkInfo["bandwidth"] = mapOf(
                    "downstream_kbps" to networkCapabilities.linkDownstreamBandwidthKbps,
                    "upstream_kbps" to networkCapabilities.linkUpstreamBandwidthKbps
                )
            } else {
                // With no capabilities, the type is None, the capabilities map is empty and no
                // bandwidth key is added.
                networkInfo["type"] = "None"
                networkInfo["capabilities"] = emptyMap<String, Boolean>()
            }

            SuccessResult(networkInfo)

        } catch (e: Exception) {
            android.util.Log.e("NetworkTool", "Failed to get network info", e)
            ErrorResult("Failed to retrieve network information: ${e.message}")
        }
    }
}
