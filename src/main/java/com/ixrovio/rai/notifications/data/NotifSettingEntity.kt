package com.ixrovio.rai.notifications.data

/** Generic key/value setting. */
data class NotifSettingEntity(val key: String, val value: String)
