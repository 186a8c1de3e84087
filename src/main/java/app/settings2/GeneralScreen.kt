/*
 * Draws the General pane as four sections fed by the settings view model. The theme, accent and
 * glint rows each read a flow collected as Compose state. The language list is built from
 * SettingsScreens.languageNames. The selected language is held locally: it starts from shared
 * preferences, and a tap moves the check mark at once and sends the language code on to the view
 * model.
 */
package app.settings2

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.settings.SettingsViewModel
import app.theme.TextStyles
import app.theme.ThemeEngine
import java.util.Locale

/**
 * The General pane (AuthResult.GENERAL): the first commit's SettingsScreenLambda rows (dark/light, accent, accent
 * glint) and the app language, each stored through ViewModelActionHandler's kind (16, 12, 18 and 15; the language
 * by its code, taking effect as the app next starts).
 */
@Composable
fun GeneralScreen(vm: SettingsViewModel) {
    val t = ThemeEngine.palette()
    val context = LocalContext.current
    val uiState = vm.settingsState.collectAsState()
    // The values given to collectAsState are shown until the repository's flows first emit.
    val accent = vm.settingsRepository.accent.collectAsState("aerendir")
    val glint = vm.settingsRepository.glint.collectAsState(true)
    // With no key, remember reads the preference only once, when the pane enters composition. The
    // fallback order is the stored value, then the name mapped to the device locale's language
    // code, then "English".
    val language = remember {
        mutableStateOf(context.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE).getString("app_language", null)
            ?: SettingsScreens.languageNames[Locale.getDefault().language] ?: "English")
    }
    // Each row object is built and called right away inside its section; its last argument picks
    // which row it draws.
    SettingsSection("Theme", null) { SettingsScreenLambda(t, vm, uiState, 0)() }
    SettingsSection("Accent", null) { SettingsScreenLambda(t, vm, accent, 1)() }
    SettingsSection("Accent glint", null) { SettingsScreenLambda(t, vm, glint, 2)() }
    SettingsSection("Language", null, showDivider = false) {
        for ((code, name) in SettingsScreens.languageNames) {
            // A check mark or three spaces keep the names aligned. The tap sets the local name
            // before storing the code, so the mark moves without waiting for the store.
            Text((if (name == language.value) "\u2713 " else "   ") + name,
                Modifier.fillMaxWidth().clickable { language.value = name; ViewModelActionHandler(vm, 15).invoke(code) }.padding(vertical = 10.dp),
                color = t.text, style = TextStyles.body1)
        }
    }
}
