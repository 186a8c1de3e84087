/*
 * Runs one of many small behaviours chosen by caseIndex, each working on the captured object and
 * the argument p0. Both are cast to the types the case needs, so a wrong pairing throws
 * ClassCastException. Some cases compute and return a value, such as a text line, an updated
 * Document, auth state or library index, or a dispose callback. The rest change the captured
 * object's state, launch work or draw, and return Unit.
 */
package app.notifications.ui

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.animation.ProgressAnimation
import app.billing.Document
import app.billing.ExtractionResult
import app.billing.MemoryUtils
import app.billing.Profile
import app.billing.Template
import app.download.RunStats
import app.messaging.ChatExporter
import app.messaging.ExportViewModel
import app.project.ProjectViewModel
import app.settings2.ProfileEntry
import app.settings2.optStringOrEmpty
import app.speech.TtsManager
import app.text.HashUtils
import app.theme.BrandColors as Palette
import app.util.LibraryIndex
import app.util.LibraryItem
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.LegalAcceptResponse
import com.ixrovio.rai.data.models.PasteSources
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.sin

class LambdaDispatcher(val captured: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    when (caseIndex) {
    0 -> {
        (captured as NotificationSettingsViewModel).refreshPermissions()
    }
    1 -> {
        val uris = p0 as List<Uri>
        val vm = captured as ProjectViewModel
        // Empty picks and an unreadable project state are ignored, so addFiles only runs with at
        // least one uri.
        if (uris.isNotEmpty() && !vm.uiState.value.unreadable) {
            vm.addFiles(uris)
        }
    }
    2 -> {
        (captured as ErrorState).reported = true
    }
    3 -> {
        val o = p0 as JSONObject
        val p = captured as ProfileEntry
        o.put("activeProfileId", p.id)
        val s = p.settings
        // Only about, style and tone are copied into the new profile object; a missing tone
        // becomes an empty object rather than being left out.
        o.put("profile", org.json.JSONObject().put("about", s.optStringOrEmpty("about")).put("style", s.optStringOrEmpty("style")).put("tone", s.optJSONObject("tone") ?: org.json.JSONObject()))
    }
    4 -> {
        val activity = captured as MainActivity
        val url = p0 as String?
        if (url != null) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // runCatching absorbs a failed launch, for instance when no app can open the uri, and
            // a long toast is shown instead; a null url does nothing.
            val result = runCatching { activity.startActivity(intent) }
            if (result.isFailure) { Toast.makeText(activity, 2131755366, Toast.LENGTH_LONG).show() }
        }
    }
    5 -> {
        val i = p0 as Int
        return HashUtils.join("- attachment: ", (captured as JSONArray).getString(i))
    }
    6 -> {
        val line = p0 as String
        return "> ${(captured as ChatExporter).escapeHeadings(line)}"
    }
    7 -> {
        val msg = p0 as String
        val vm = captured as ExportViewModel
        vm.state.value = vm.state.value.copy(progress = msg)
    }
    8 -> {
        // The captured strings become the first list of the extraction with the other two empty,
        // tagged "import", and only the resulting document is returned.
        return MemoryUtils.applyOps(p0 as Document, ExtractionResult(captured as ArrayList<String>, emptyList(), emptyList()), "import").doc
    }
    9 -> {
        val doc = p0 as Document
        val p = captured as Template
        val name = StringUtils.limit(80, StringUtils.trimmed(p.name))
        val text = StringUtils.limit(8_000, StringUtils.trimmed(p.text))
        // Name, text and instructions are trimmed, then cut to 80, 8000 and 4000 characters; an
        // empty name or text after trimming rejects the template.
        val ok: Document? = if (name.isEmpty() || text.isEmpty()) null else run {
            val file = StringUtils.limit(4_000, StringUtils.trimmed(p.instructions))
            val attaches = MemoryUtils.sanitizeFiles(p.files)
            val list = doc.parseTemplates()
            // An empty id never matches, so such a template is always treated as new.
            val at = list.indexOfFirst { it.id == p.id && p.id.isNotEmpty() }
            when {
                // An edit keeps the stored id and refreshes the stamp; a new template gets a fresh
                // id only while fewer than 100 exist, so the 101st is rejected.
                at >= 0 -> { list[at] = Template(list[at].id, name, text, file, attaches, MemoryUtils.nowStamp()); doc.withTemplates(list) }
                list.size < 100 -> { list += Template(MemoryUtils.newFactId(), name, text, file, attaches, MemoryUtils.nowStamp()); doc.withTemplates(list) }
                else -> null
            }
        }
        // Every rejection surfaces as IllegalArgumentException rather than a null result.
        return ok ?: throw IllegalArgumentException("template rejected")
    }
    10 -> {
        val doc = p0 as Document
        val p = captured as Profile
        val copy = doc.copy()
        // The profile goes through parseTone before storage, and it is written into the copy, not
        // into doc.
        val norm = MemoryUtils.parseTone(p.toJson()).toJson()
        copy.json.put("profile", norm)
        return copy
    }
    11 -> {
        val a = p0 as AuthState.Authenticated
        val user = a.profile
        return if (user != null) {
            // Only the legal field changes; a state without a profile is returned unchanged.
            a.copy(profile = user.copy(legal = (captured as LegalAcceptResponse).legal))
        } else a
    }
    12 -> {
        val idx = p0 as LibraryIndex
        val key = (captured as LibraryItem).key
        // The part number follows the last colon: "c:m:2" gives prefix "c:m:" and id 2. With no
        // colon, at is 0, the prefix is empty and the whole key is parsed as the id.
        val at = key.lastIndexOf(':') + 1
        val id = key.substring(at).toIntOrNull()
        // After removing the key, names, favourites and folder entries are rekeyed through
        // renumberName with the removed number and prefix; a key whose tail is not a number is
        // only removed.
        return if (id != null) { val pre = key.substring(0, at)
            val afterRemoval = idx.removeKey(key)
            afterRemoval.copy(
                names = afterRemoval.names.mapKeys { LibraryIndex.renumberName(id, pre, it.key) },
                fav = afterRemoval.fav.map { LibraryIndex.renumberName(id, pre, it) }.toSet(),
                inFolder = afterRemoval.inFolder.mapKeys { LibraryIndex.renumberName(id, pre, it.key) }) }
            else idx.removeKey(key)
    }
    13 -> {
        val stats = p0 as RunStats
        (captured as Ref.ObjectRef<RunStats>).element = stats
    }
    14 -> {
        (captured as ActivityResultLauncher<Intent>).launch(p0 as Intent)
    }
    15 -> {
        val fileName = (captured as Attachment).name
        (p0 as SemanticsPropertyReceiver).contentDescription = "Attached file " + fileName
    }
    16 -> {
        val engine = captured as TtsManager
        return DisposeCallback(engine, 12)
    }
    17 -> {
        val d = (captured as PasteSources.Msg).time
        (p0 as SemanticsPropertyReceiver).contentDescription = "Open " + d + " in the browser"
    }
    18 -> {
        val drawScope = p0 as DrawScope
        val anim = captured as ProgressAnimation
        for (i in 0 until 9) {
            // Each of the 9 particles gets a fixed offset in [0,1): i = 1 gives about 0.618, i = 2
            // about 0.236, spreading their cycles apart.
            val s = i * 0.618034f % 1f
            // Each particle repeats 7 times per unit of phase, shifted by its own offset.
            val t = (anim.phase.value.toFloat() * 7f + s) % 1f
            // The sway centre lies between 18% and 82% of the width, and x swings up to 14dp
            // either side of it.
            val base = (7.3f * s % 1f * 0.64f + 0.18f) * drawScope.size.width
            val x = drawScope.run { 14.dp.toPx() } * sin((t + s) * 6.283f) + base
            // Particles rise from 78% of the height at t = 0 to 22% at t = 1.
            val y = (0.78f - 0.56f * t) * drawScope.size.height
            // Fade in over the first 15% of the cycle, fade out over the last 30%
            val centerFade = if (t < 0.15f) t / 0.15f else if (t > 0.70f) (1f - t) / 0.30f else 1f
            // Peak alpha is 0.45; at t = 0.85 the fade is 0.5, giving 0.225. The radius ranges
            // from 1.2dp up to just under 2.8dp.
            drawScope.drawCircle(Palette.accent.copy(alpha = centerFade * 0.45f), radius = drawScope.run { 1.dp.toPx() } * (s * 3.1f % 1f * 1.6f + 1.2f), center = Offset(x, y))
        }
    }
  else -> {
        val value = p0 as String
        val vm = captured as SettingsViewModel
        // The error field is set synchronously, before save is launched on viewModelScope, so the
        // state holds the value before the save starts.
        vm.state.value = vm.state.value.copy(error = value)
        vm.viewModelScope.launch { vm.save(value) }
    }
    }
    return Unit
  }
}
