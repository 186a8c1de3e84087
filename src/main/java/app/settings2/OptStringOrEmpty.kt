package app.settings2

import org.json.JSONObject

/** The string under [key]; a missing key or a JSON null gives "". */
fun JSONObject.optStringOrEmpty(key: String): String = if (isNull(key)) "" else optString(key, "")
