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
import app.chat2.ChatSettingsRepository as AppSettings
import java.util.ArrayList
import java.util.HashSet

class ProfilesViewModel(
    private val memory: MemoryStore,
    private val settings: AppSettings,
) : ViewModel() {

    /**
     * Not ready until the first fetch completes.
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

    val remoteState = memory.remoteState

    private suspend fun saveProfiles(mutator: (JSONObject) -> Unit): Boolean {
        // If the memory cannot be loaded, nothing is written, false is returned and the list is
        // not refreshed.
        memory.loadMemory(60000L) ?: return false
        val saved = memory.updateMemoryWithRetry { it.copy().also { d -> mutator(d.json) } }
        // Reload the list whether or not the write went through
        fetchProfiles()
        return saved
    }

    fun load() {
        viewModelScope.launch { fetchProfiles() }
    }

    private suspend fun fetchProfiles() {
        val snapshot = memory.loadMemory(60000L)
        // Keeps the previous profiles, accent and glint and only flags the store as unsupported.
        if (snapshot == null) {
            val current = _state.value
            _state.value = current.copy(ready = false, unsupported = true)
            return
        }
        val j = snapshot.json
        val activeId = (j.opt("activeProfileId") as? String)
        val arr = j.optJSONArray("profiles")
        val list = if (arr != null) {
            val seen = HashSet<String>()
            val out = ArrayList<Profile>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                // Names are trimmed and capped at 40 characters; an entry whose name ends up blank
                // is dropped.
                val name = readString(o, "name").trim().take(40)
                if (name.isEmpty()) continue
                // A generated id is not written back, so it changes on every fetch and no stored
                // entry will match it later.
                val id = readString(o, "id").ifEmpty { IdGenerator.newId() }
                // On duplicate ids the first entry wins.
                if (!seen.add(id)) continue
                val a = o.optJSONObject("avatar") ?: JSONObject()
                val ai = readString(a, "image")
                // Only a data:image/ value of at most 150000 characters is kept as an image;
                // anything else falls back to a gradient with the image cleared.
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
                // At most 12 profiles, counted after invalid and duplicate entries are skipped.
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
            val saved = saveProfiles { it.put("activeProfileId", p.id) }
            callback?.invoke(saved)
        }
    }

    fun updateProfile(p: Profile, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch {
            val saved = saveProfiles { json ->
                val arr = json.optJSONArray("profiles") ?: return@saveProfiles
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    if (readString(o, "id") == p.id) o.put("name", p.name)
                }
            }
            callback?.invoke(saved)
        }
    }
}
