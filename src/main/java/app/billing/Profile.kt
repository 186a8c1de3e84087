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

    /**
     * The profile as custom instructions: the about and style texts, then one line for each tone
     * dimension not left at "default". Empty when nothing is set.
     */
    fun toInstructions(): String = buildList {
        if (about.isNotBlank()) add("About me: " + about.trim())
        if (style.isNotBlank()) add("How to respond: " + style.trim())
        for (dim in MemoryUtils.toneKeys) MemoryUtils.toneDescriptions[dim]?.get(tone[dim])?.let { add(it) }
    }.joinToString("\n")
}
