package app.billing

import org.json.JSONObject

/** One remembered fact. [kind] is "auto" or "explicit". */
data class Item(
    val id: String,
    val text: String,
    val kind: String,
    val at: String,
    /** Optional source of the fact. */
    val src: String? = null,
) {
    /**
     * A null src is written as JSONObject.NULL so the key stays present.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("text", text).put("kind", kind).put("at", at)
        .put("src", src ?: JSONObject.NULL)
}
