package app.ui.progress

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.currentTheme

/** createLazy hands on to Kotlin's lazy: the initializer runs once, on first read. */
object ProgressIndicator {
    @JvmStatic
    @JvmName("lazy") // the Java callers (Icons, ProfileFlows) call it by this name
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * The busy spinner in [modifier]'s place (kind 0, the voice session's); a tap runs [onClick]. Explicit-composer
     * form.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun indicator(kind: Int, onClick: () -> Unit, composer: Composer, modifier: Modifier) {
        val body: @Composable () -> Unit = {
            val p = currentTheme()
            Box(modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) { LoadingSpinner(28.dp, p.accent, p.border) }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** A thin bar under a header showing [progress] (0–1); nothing while it is null. */
    @Composable
    fun Spinner(progress: Float?) {
        if (progress != null) LinearProgressIndicator({ progress }, Modifier.fillMaxWidth().height(2.dp), color = currentTheme().accent)
    }
}
