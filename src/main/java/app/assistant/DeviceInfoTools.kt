package app.assistant

import android.content.Context

/**
 * The device-information tools as ToolRegistry builds them, by kind: 0 battery, 1 network, 2 system
 * (its registration order, system_info, storage_info, network_info, battery_info, follows
 * standardToolNames). Each tool reports its own name, which is what the registry keys it by.
 */
fun DeviceInfoTool(context: Context, kind: Int): Tool = when (kind) {
    0 -> BatteryInfoTool(context)
    1 -> NetworkInfoTool(context)
    else -> SystemInfoTool(context)
}

/** IntentPatterns.containsAny in the receiver form ToolRegistry calls it in. */
fun String.containsAny(vararg keywords: String): Boolean = IntentPatterns.containsAny(this, *keywords)
