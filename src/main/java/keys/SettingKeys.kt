package keys

/** Keys of the notification settings table that are built from parts. */
object SettingKeys {
    /** Key of a one-shot mute's end time: "mute_until|<source>|<target>". */
    fun muteUntilKey(source: String, target: String): String = "mute_until|$source|$target"
}
