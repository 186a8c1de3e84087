package app.billing

import app.billing.MemoryUtils.toneOptions
import org.json.JSONObject

data class Profile(val about: String, val style: String, val tone: Map<String, String>) {
    /** Serializes the profile; every known tone dimension is written. */
    fun toJson(): JSONObject {
        val t = JSONObject()
        // Values outside a dimension's allowed options fall back to "default".
        for (dim in toneOptions.keys) {
            // getValue cannot throw, since dim comes from toneOptions' own keys.
            val v = tone[dim]?.takeIf { toneOptions.getValue(dim).contains(it) }
            t.put(dim, v ?: "default")
        }
        return JSONObject().put("about", about).put("style", style).put("tone", t)
    }
}
