package app.settings2

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.cloudkey.findFragmentActivity
import app.settings.SettingsViewModel
import app.settings.saveLanguage
import app.theme.TextStyles
import app.theme.ThemeEngine
import kotlinx.coroutines.launch
import java.util.Locale

/** The languages MainActivity maps a choice to (LocaleHelper's names). */
private val LANGUAGES = listOf(
    "English", "Spanish", "French", "German", "Italian", "Portuguese", "Russian", "Arabic", "Hindi", "Turkish",
    "Chinese", "Japanese", "Korean",
)

/**
 * The General pane (AuthResult.GENERAL), written: the theme (SettingsViewModel.setTheme, which the app's
 * dark-mode key follows) and the app language (the first commit's saveLanguage; the activity is then
 * recreated so that attachBaseContext applies it; the pane stands in the settings dialog, whose context wraps the
 * activity).
 */
@Composable
fun GeneralScreen(vm: SettingsViewModel) {
    val t = ThemeEngine.palette()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val theme by vm.settingsRepository.darkModeFlow.collectAsState(false)
    val language = context.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE).getString("app_language", null)
        ?: Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).takeIf { it in LANGUAGES } ?: "English"
    SettingsSection("Theme", null) {
        for ((dark, label) in listOf(false to "Light", true to "Dark")) {
            Choice(label, theme == dark, t.text) { vm.setTheme(if (dark) "dark" else "light") }
        }
    }
    SettingsSection("Language", null, showDivider = false) {
        for (name in LANGUAGES) {
            Choice(name, name == language, t.text) {
                scope.launch { saveLanguage(vm, name) { findFragmentActivity(context)?.recreate() } }
            }
        }
    }
}

@Composable
private fun Choice(label: String, selected: Boolean, color: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Text((if (selected) "\u2713 " else "   ") + label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        color = color, style = TextStyles.body1)
}
