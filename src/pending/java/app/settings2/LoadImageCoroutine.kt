/*
 * Reads the chosen image on the IO dispatcher. A null result shows a toast, and otherwise the
 * avatar state switches to the image style.
 */
package app.settings2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadImageCoroutine(context: Context, uri: Uri, state: MutableState<ProfileAvatarData>) {
        val data: String? = withContext(Dispatchers.IO) { ReportExtras(context, uri) }
        if (data == null) {
            UiHelpers.showToast(context, "Could not read that image.")
        } else {
            state.value = state.value.copy(style = "image", image = data)
        }
    }
