package app.settings2

import org.json.JSONObject

/** The string stored at [key] in a profile's JSON, or "" (the view model's name for [jsonString]). */
fun readString(obj: JSONObject, key: String): String = jsonString(obj, key)
