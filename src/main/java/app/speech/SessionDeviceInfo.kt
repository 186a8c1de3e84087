/*
 * Holds a device's id, name and type, and the type defaults to "android".
 */
package app.speech

data class SessionDeviceInfo(
    val deviceId: String,
    val deviceName: String,
    val deviceType: String = "android",
)
