/*
 * Keeps the list of saved profiles, the active profile id and the custom instructions, all read
 * from and written to the memory document held by the memory store. Each profile action launches
 * on viewModelScope and hands a JSON mutator to saveProfiles. saveProfiles writes it, re-reads the
 * list through fetchProfiles and, after a successful write, refreshes the personalization state.
 * fetchProfiles cleans what it reads: it trims and caps names, drops unnamed and duplicate
 * entries, checks avatars and keeps at most 12. Accent and glint come from the chat settings
 * repository and are set in state at once, ahead of their write.
 */
package app.settings2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import memory.IdGenerator
import app.billing.MemoryManager as MemoryStore
import org.json.JSONObject
import android.content.Context
import android.widget.Toast
import app.billing.MemoryUtils
import app.billing.Profile as Instructions
import org.json.JSONArray
import app.chat2.ChatSettingsRepository as AppSettings
import java.util.ArrayList
import java.util.HashSet

class ProfilesViewModel(
    private val memory: MemoryStore,
    internal val settings: AppSettings,
) : ViewModel() {

    /**
     * Until fetchProfiles succeeds, ready stays false and the list is empty.
     */
    private val _state = MutableStateFlow(
        ProfilesState(
            ready = false,
            unsupported = false,
            profiles = emptyList(),
            activeId = null,
            accent = "aerendir",
            glint = true,
        )
    )
    val state: StateFlow<ProfilesState> = _state.asStateFlow()

    /**
     * Passed straight through from the memory store for the UI to observe.
     */
    val remoteState = memory.remoteState

    private suspend fun saveProfiles(mutator: (JSONObject) -> Unit): Boolean {
        // Only gates the write: the loaded document is discarded, and a null load returns false
        // with no write and no re-read.
        memory.loadMemory(60000L) ?: return false
        // The mutator edits the json of it.copy(), and that copy is handed back as the new
        // document.
        val saved = memory.updateMemoryWithRetry { it.copy().also { d -> mutator(d.json) } }
        // Reload the list whether or not the write went through
        fetchProfiles()
        // A switch or a save of the active profile writes the memory's instructions: the held copy follows them, so the
        // pane's effect does not write the old ones back when the pane opens again.
        if (saved) loadPersonalization()
        return saved
    }

    fun load() {
        viewModelScope.launch { fetchProfiles() }
    }

    internal suspend fun fetchProfiles() {
        val snapshot = memory.loadMemory(60000L)
        if (snapshot == null) {
            val current = _state.value
            // On a failed load the previous profiles, active id, accent and glint are left as they
            // were.
            _state.value = current.copy(ready = false, unsupported = true)
            return
        }
        val j = snapshot.json
        // A non-string value reads as null, and an empty id becomes null in state.
        val activeId = (j.opt("activeProfileId") as? String)
        val arr = j.optJSONArray("profiles")
        val list = if (arr != null) {
            val seen = HashSet<String>()
            val out = ArrayList<Profile>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Names are trimmed and cut to 40 characters, and whitespace-only names skip the
                // entry.
                val name = readString(o, "name").trim().take(40)
                if (name.isEmpty()) continue
                // A missing id gets a fresh one in state only; nothing is written back.
                val id = readString(o, "id").ifEmpty { IdGenerator.newId() }
                // Duplicate ids keep only the first entry: two entries with id "a" give one
                // profile.
                if (!seen.add(id)) continue
                val a = o.optJSONObject("avatar") ?: JSONObject()
                val ai = readString(a, "image")
                // An image avatar survives only as a data:image/ URI of at most 150,000
                // characters; anything else becomes a gradient with its image cleared.
                val style = if (readString(
                        a,
                        "style"
                    ) == "image" && ai.startsWith("data:image/") && ai.length <= 150_000
                ) "image" else "gradient"
                val avatar = ProfileAvatar(
                    style = style,
                    letter = readString(a, "letter").trim().take(2),
                    gradient = readString(a, "gradient").takeIf { it in avatarGradients } ?: "lime",
                    image = if (style == "image") ai else "",
                )
                out.add(
                    Profile(
                        id = id,
                        name = name,
                        avatar = avatar,
                        settings = o.optJSONObject("settings") ?: JSONObject(),
                        at = readString(o, "at")
                    )
                )
                // The check runs after adding, so the list holds at most 12 entries and later ones
                // are ignored.
                if (out.size >= 12) break
            }
            out
        } else emptyList()

        _state.value = ProfilesState(
            ready = true,
            unsupported = false,
            profiles = list,
            activeId = activeId?.takeIf { it.isNotEmpty() },
            accent = settings.accent.first(),
            glint = settings.glint.first(),
        )
    }

    fun switchProfile(p: Profile, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            // The first commit's switch mutator: the active id, and the profile's instructions as the memory's profile.
            val saved = saveProfiles { app.notifications.ui.LambdaDispatcher(p, 3)(it) }
            callback?.invoke(saved)
        }
    }

    fun updateProfile(p: Profile, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val saved = saveProfiles { json ->
                val arr = json.optJSONArray("profiles") ?: return@saveProfiles
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    // Only the name is changed, on every entry carrying p's id.
                    if (readString(o, "id") == p.id) o.put("name", p.name)
                }
            }
            callback?.invoke(saved)
        }
    }

    private val _personalization = MutableStateFlow(PersonalizationState())
    val personalization: StateFlow<PersonalizationState> = _personalization.asStateFlow()

    /** Reads the custom instructions ("profile" in the memory document); they stay unsynced when it cannot load. */
    fun loadPersonalization() {
        viewModelScope.launch {
            val doc = memory.loadMemory(60000L) ?: return@launch
            _personalization.value = PersonalizationState(MemoryUtils.parseTone(doc.json.optJSONObject("profile")), synced = true)
        }
    }

    /** Stores [instructions] once they have been read; an unchanged value writes nothing. */
    fun updateInstructions(instructions: Instructions) {
        // Calls made before the instructions have been read are ignored.
        if (!_personalization.value.synced) return
        viewModelScope.launch {
            _personalization.value = _personalization.value.copy(saving = true)
            val saved = memory.updateMemoryWithRetry { doc ->
                val next = instructions.toJson()
                // Compares serialized JSON, so the same content with keys in another order still
                // counts as a change.
                if (doc.json.optJSONObject("profile")?.toString() == next.toString()) null
                else app.notifications.ui.LambdaDispatcher(instructions, 10)(doc) as app.billing.Document
            }
            // The held instructions change only after a successful write; saving is cleared either
            // way.
            _personalization.value = if (saved) _personalization.value.copy(instructions = instructions, saving = false)
            else _personalization.value.copy(saving = false)
        }
    }

    /** First-run profile: added and made the active one. */
    fun create(context: Context, json: JSONObject) {
        viewModelScope.launch {
            val saved = saveProfiles { root ->
                val arr = root.optJSONArray("profiles") ?: JSONArray().also { root.put("profiles", it) }
                // At 12 entries nothing is added or activated, yet the write still succeeds, so no
                // toast is shown.
                if (arr.length() < 12) {
                    arr.put(json)
                    // getString throws when json has no "id".
                    root.put("activeProfileId", json.getString("id"))
                }
            }
            if (!saved) Toast.makeText(context, "Could not save the profile.", Toast.LENGTH_SHORT).show()
        }
    }

    fun activate(p: Profile, notify: (String) -> Unit) =
        switchProfile(p) { saved -> if (!saved) notify("Could not switch profile.") }

    /** Adds a copy of [p] under a new id and "copy" name, while fewer than 12 profiles are kept. */
    fun duplicate(p: Profile, notify: (String) -> Unit) {
        // Built before launch, so the copy's id and name are fixed. A 38-character name plus "
        // copy" is cut back to 40 characters.
        val copy = p.copy(id = IdGenerator.newId(), name = "${p.name} copy".take(40), at = "").toJson()
        viewModelScope.launch {
            var added = false
            val saved = saveProfiles { root ->
                val arr = root.optJSONArray("profiles") ?: JSONArray().also { root.put("profiles", it) }
                // Read after saveProfiles returns, so the message reflects the mutator's run.
                added = arr.length() < 12
                if (added) arr.put(copy)
            }
            notify(if (!saved) "Could not duplicate the profile." else if (added) "Profile duplicated." else "You can keep at most 12 profiles.")
        }
    }

    /** Removes [p]; deleting the active profile leaves none active. */
    fun delete(p: Profile, notify: (String) -> Unit) {
        viewModelScope.launch {
            val saved = saveProfiles { root ->
                val arr = root.optJSONArray("profiles") ?: return@saveProfiles
                // Walks backwards so each remove leaves the indices still to visit unchanged;
                // every entry with p's id is removed.
                for (i in arr.length() - 1 downTo 0) {
                    if (arr.optJSONObject(i)?.let { readString(it, "id") } == p.id) arr.remove(i)
                }
                if (root.opt("activeProfileId") == p.id) root.remove("activeProfileId")
            }
            notify(if (saved) "Profile deleted." else "Could not delete the profile.")
        }
    }

    /** Saves the editor's [json]: replaces the entry of [editing], or adds a new one. */
    fun save(json: JSONObject, editing: Profile?, notify: (String) -> Unit) {
        viewModelScope.launch {
            var full = false
            val saved = saveProfiles { root ->
                val arr = root.optJSONArray("profiles") ?: JSONArray().also { root.put("profiles", it) }
                // -1 means "append". That covers a new profile and an edited one whose id is no
                // longer in the list.
                val at = if (editing == null) -1
                else (0 until arr.length()).firstOrNull { arr.optJSONObject(it)?.let { o -> readString(o, "id") } == editing.id } ?: -1
                // When full, the early return skips the switch; the write can still succeed, which
                // yields the "at most 12" message.
                if (at >= 0) arr.put(at, json) else if (arr.length() < 12) arr.put(json) else { full = true; return@saveProfiles }
                // As the first commit's ProfileSaveCallback: a new profile is switched to, and an edit of the active
                // one switches to it again, so the memory's instructions follow it.
                if (editing == null || root.opt("activeProfileId") == editing.id) {
                    // Built from the json's id, name and settings with a fixed gradient avatar;
                    // getJSONObject throws when "settings" is missing.
                    val entry = ProfileEntry(json.getString("id"), json.optString("name"), ProfileAvatar("gradient", "", "lime", ""),
                        json.getJSONObject("settings"), "")
                    app.notifications.ui.LambdaDispatcher(entry, 3)(root)
                }
            }
            notify(if (!saved) "Could not save the profile." else if (full) "You can keep at most 12 profiles." else "Profile saved.")
        }
    }

    fun setAccent(accent: String) {
        // State changes before the launched setValue call, so the UI shows the new accent without
        // waiting.
        _state.value = _state.value.copy(accent = accent)
        viewModelScope.launch { setValue(accent) }
    }

    fun setGlint(enabled: Boolean) {
        // Same order as setAccent: state first, then setFlag in the background.
        _state.value = _state.value.copy(glint = enabled)
        viewModelScope.launch { setFlag(enabled) }
    }
}
