/*
 * Pairs a profile's id, name, avatar, settings JSON and at.
 */
package app.settings2

import org.json.JSONObject

data class ProfileEntry(val id: String, val name: String, val avatar: ProfileAvatar, val settings: JSONObject, val at: String)
