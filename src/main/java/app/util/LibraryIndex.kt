/*
 * Holds per-key library metadata: custom names, favourites, folders and which folder each key
 * belongs to. Each update returns a new instance through copy rather than changing this one.
 * toJson starts from the JSON in extra, so unknown root fields in it are kept while the known keys
 * are overwritten.
 */
package app.util

import org.json.JSONArray
import org.json.JSONObject

data class LibraryIndex(
    val names: Map<String, String> = emptyMap(),
    val fav: Set<String> = emptySet(),
    val folders: List<Folder> = emptyList(),
    val inFolder: Map<String, String> = emptyMap(),
    val extra: String = "{}",
) {

    fun folderName(id: String): String? = folders.firstOrNull { it.id == id }?.name

    fun getInFolder(key: String): String? = inFolder[key]

    /**
     * Folders themselves stay; only this key's name, favourite flag and folder entry go.
     */
    fun removeKey(key: String): LibraryIndex {
        return copy(
            names = names.minus(key),
            fav = fav.minus(key),
            inFolder = inFolder.minus(key),
        )
    }

    /**
     * A null folderId removes membership; otherwise the key's single folder is added or replaced.
     */
    fun setInFolder(key: String, folderId: String?): LibraryIndex {
        return copy(
            inFolder = if (folderId == null) inFolder.minus(key) else inFolder + (key to folderId)
        )
    }

    fun toJson(): String {
        // If extra fails to parse, it is replaced by an empty object and its fields are lost.
        val root = runCatching { JSONObject(extra) }.getOrNull() ?: JSONObject()
        root.put("v", 1)
        val nameObj = JSONObject()
        names.forEach { (k, v) -> nameObj.put(k, v) }
        root.put("names", nameObj)
        val favObj = JSONObject()
        // Favourites are written as an object mapping each key to true, not as an array.
        fav.forEach { favObj.put(it, true) }
        root.put("fav", favObj)
        val arr = JSONArray()
        folders.forEach { arr.put(JSONObject().put("id", it.id).put("name", it.name)) }
        root.put("folders", arr)
        val fObj = JSONObject()
        inFolder.forEach { (k, v) -> fObj.put(k, v) }
        root.put("inFolder", fObj)
        return root.toString()
    }

    companion object {
        /**
         * The keys toJson writes, each overriding any same-named field from extra.
         */
        val ROOT_KEYS = setOf("v", "names", "fav", "folders", "inFolder")

        /** If [name] is [prefix] followed by a number above [index], returns it with that number lowered by one. */
        fun renumberName(index: Int, prefix: String, name: String): String {
            // With prefix "img" and index 2, "img5" becomes "img4", while "img2" and "imgx" are
            // returned unchanged.
            if (name.startsWith(prefix)) {
                val n = name.substring(prefix.length)
                n.toIntOrNull()?.let { num ->
                    if (num > index) {
                        return "$prefix${num - 1}"
                    }
                }
            }
            return name
        }
    }
}
