package app.settings2

/** The memory settings' table of options; its readers only take it (no entry is read anywhere). */
object MemorySettings {
    @JvmField
    val settingOptions = LinkedHashMap<String, String>()
}
