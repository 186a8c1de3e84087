package app.toolbar

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.chat2.ChatSettingsRepository
import app.chat4.ToggleFlagJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The composer's menu actions by kind: 24 takes a photo (a capture file under the cache, its Uri handed to the
 * camera [second] and kept in [third]); 25 keeps the typed prompt ([second]) as the new template's text ([third]),
 * or asks for one first; 26 switches private memory ([third]) and stores it in the settings ([second]) on the scope [first].
 */
class ChatActions2(private val first: Any?, private val second: Any?, private val third: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            24 -> {
                val context = first as Context
                val dir = File(context.cacheDir, "captures").apply { mkdirs() }
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(dir, "capture-" + System.currentTimeMillis() + ".jpg"))
                (second as ActivityResultLauncher<Uri>).launch(uri)
                (third as MutableState<Uri?>).value = uri
            }
            25 -> {
                val prompt = (second as MutableState<String>).value.trim()
                if (prompt.isEmpty() || prompt == "/") {
                    Toast.makeText(first as Context, "Type the prompt first, then save it as a template.", Toast.LENGTH_SHORT).show()
                } else {
                    (third as MutableState<String>).value = prompt
                }
            }
            26 -> (first as CoroutineScope).launch { ToggleFlagJob(second as ChatSettingsRepository, third as MutableState<Boolean>)(this) }
        }
    }
}
