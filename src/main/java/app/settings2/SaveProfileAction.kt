/*
 * Turns the profile editor's field states into a Profile and hands it to onSaved when invoked as a
 * plain callback. Settings start from a copy of baseJson, so the keys set here are overwritten
 * while any other keys carry over.
 */
package app.settings2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.billing.MemoryUtils
import org.json.JSONObject

class SaveProfileAction(
    val context: Context,
    val baseJson: JSONObject,
    val onSaved: (Profile) -> Unit,
    val editingProfile: Profile?,
    val nameState: MutableState<String>,
    val themeState: MutableState<String>,
    val accentState: MutableState<String>,
    val chatState: MutableState<String>,
    val searchState: MutableState<String>,
    val effortState: MutableState<String>,
    val glintState: MutableState<String>,
    val aboutState: MutableState<String>,
    val styleState: MutableState<String>,
    val toneState: MutableState<Map<String, String>>,
    val avatarState: MutableState<ProfileAvatar>,
) : () -> Unit {
    override fun invoke() {
        val name = nameState.value.trim()
        // A blank or whitespace-only name stops the save with a toast, and onSaved is not called.
        if (name.isEmpty()) {
            showToast(context, "Give the profile a name.")
            return
        }
        val keep = baseJson
        // Reparsing baseJson's text gives a separate object, so the puts below leave baseJson
        // unchanged. glint becomes boolean true for any value except "off", and about and style
        // are trimmed and then capped at 2000 characters.
        val settings =
            JSONObject(keep.toString())
                .put("theme", themeState.value)
                .put("accent", accentState.value)
                .put("chat", chatState.value)
                .put("search", searchState.value)
                .put("effort", effortState.value)
                .put("glint", glintState.value != "off")
                .put("about", aboutState.value.trim().take(2000))
                .put("style", styleState.value.trim().take(2000))
                .put("tone", JSONObject().apply { toneState.value.forEach { (k, value) -> put(k, value) } })
        var avatar = avatarState.value
        // An image style with an empty image is stored as gradient instead. The name below is cut
        // to 40 characters after trimming.
        if (avatar.style == "image" && avatar.image.length == 0) avatar = avatar.copy(style = "gradient")
        // Editing keeps the id and the stored stamp, while a new profile gets a fresh id and an empty
        // stamp (stamped when written).
        onSaved(
            Profile(
                editingProfile?.id ?: MemoryUtils.newFactId(),
                name.take(40),
                avatar,
                settings,
                editingProfile?.at ?: "",
            ),
        )
    }
}
