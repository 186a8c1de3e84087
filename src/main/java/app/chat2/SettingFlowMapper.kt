package app.chat2

import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Q_2
import app.chat2.CommandParser as SettingsKeys
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Forwards upstream values to [downstream], converting them first.
 * [mode] picks the conversion, mostly reading one setting from a preferences snapshot.
 */
class SettingFlowMapper(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?>
{

    override suspend fun emit(value: Any?)
    {
        when (mode)
        {
            0 -> downstream.emit((value as Preferences)[SettingsKeys.WEB_SEARCH] ?: false)
            1 -> downstream.emit((value as Preferences)[SettingsKeys.FOLLOW_UPS] ?: true)
            2 -> downstream.emit((value as Preferences)[SettingsKeys.USER_NAME] ?: "")
            3 ->
            {
                var language = (value as Preferences)[SettingsKeys.PREFERRED_LANGUAGE]
                if (language == null)
                {
                    // Falls back to a language name derived from the device locale; English otherwise.
                    val code = Locale.getDefault().language.lowercase(Locale.ROOT)
                    language = when (code.hashCode())
                    {
                        3121 -> if (code == "ar") "Arabic" else "English"
                        3201 -> if (code == "de") "German" else "English"
                        3241 -> "English"
                        3246 -> if (code == "es") "Spanish" else "English"
                        3276 -> if (code == "fr") "French" else "English"
                        3329 -> if (code == "hi") "Hindi" else "English"
                        3371 -> if (code == "it") "Italian" else "English"
                        3383 -> if (code == "ja") "Japanese" else "English"
                        3428 -> if (code == "ko") "Korean" else "English"
                        3588 -> if (code == "pt") "Portuguese" else "English"
                        3651 -> if (code == "ru") "Russian" else "English"
                        3710 -> if (code == "tr") "Turkish" else "English"
                        3886 -> if (code == "zh") "Chinese" else "English"
                        else -> "English"
                    }
                }
                downstream.emit(language)
            }
            4 -> downstream.emit(ChatModel.fromId((value as Preferences)[SettingsKeys.CHAT_MODEL] as String?))
            5 -> downstream.emit((value as Preferences)[SettingsKeys.STREAMING_ENABLED] ?: true)
            6 -> downstream.emit((value as Preferences)[SettingsKeys.IS_FIRST_RUN] ?: true)
            7 -> downstream.emit((value as Preferences)[SettingsKeys.LOCAL_THINKING] ?: true)
            8 -> downstream.emit((value as Preferences)[SettingsKeys.REEDER_MODE_ENABLED] ?: false)
            9 -> downstream.emit((value as Preferences)[SettingsKeys.CLAUDE_AVAILABLE] ?: false)
            10 -> downstream.emit((value as Preferences)[SettingsKeys.CURRENT_CHAT_ID])
            11 -> downstream.emit((value as Preferences)[SettingsKeys.FREE_MODEL_ALLOWED] ?: false)
            12 -> downstream.emit((value as Preferences)[SettingsKeys.WAKE_WORD_ENABLED] ?: false)
            13 ->
            {
                // Stored as "name=number" entries joined by ';' (UpdateSettingLambda); malformed entries are skipped.
                val raw = (value as Preferences)[SettingsKeys.LOCAL_SPEEDS] as String? ?: ""
                val speeds = raw.split(';').mapNotNull { entry ->
                    val parts = entry.split('=').takeIf { it.size == 2 }
                    if (parts != null)
                    {
                        val number = parts[1].toFloatOrNull()
                        if (number != null) parts[0] to number else null
                    }
                    else
                    {
                        null
                    }
                }.toMap()
                downstream.emit(speeds)
            }
            14 -> downstream.emit(EffortLevel.fromName((value as Preferences)[SettingsKeys.EFFORT_LEVEL] as String?))
            15 -> downstream.emit((value as Preferences)[SettingsKeys.LOCAL_MODEL_ID] ?: "default")
            16 -> downstream.emit((value as Preferences)[SettingsKeys.SELECTED_THEME] ?: "system")
            17 -> downstream.emit((value as Preferences)[SettingsKeys.DARK_MODE_ENABLED] ?: false)
            18 -> downstream.emit((value as Preferences)[SettingsKeys.RAI_LOCAL_AUTOLOAD] ?: true)
            19 -> downstream.emit((value as Preferences)[SettingsKeys.RAI_VOICE_MODEL] ?: "gpt-realtime-2")
            20 ->
            {
                val preferences = value as Preferences
                val provider = VoiceProvider.entries.firstOrNull { it.wire == preferences[SettingsKeys.RAI_VOICE_MODEL_PROVIDER] }
                downstream.emit(provider ?: VoiceProvider.DEFAULT)
            }
            21 ->
            {
                var imageModel = (value as Preferences)[SettingsKeys.RAI_IMAGE_MODEL]
                if (imageModel == null)
                {
                    imageModel = "gpt-image-2.6-flare"
                }
                else if (imageModel == "grok-imagine-image-quality")
                {
                    // Replaces a retired model id with its successor.
                    imageModel = "grok-imagine-image-2.0"
                }
                downstream.emit(imageModel)
            }
            22 -> downstream.emit((value as Preferences)[SettingsKeys.LOCAL_OFFLINE_FALLBACK] ?: true)
            23 -> downstream.emit((value as Preferences)[SettingsKeys.CUSTOM_COLOR_MODE_ENABLED] ?: false)
            24 -> downstream.emit((value as Preferences)[SettingsKeys.CUSTOM_BACKGROUND_COLOR] ?: 4278190080L)
            25 -> downstream.emit((value as Preferences)[SettingsKeys.CUSTOM_TEXT_COLOR] ?: 4278255360L)
            26 -> downstream.emit((value as Preferences)[SettingsKeys.ACCENT_COLOR] ?: "blue")
            27 -> downstream.emit((value as Preferences)[SettingsKeys.HAPTICS_ENABLED] ?: true)
            28 -> downstream.emit(Q_2.k(value as List<Nothing>))
            else -> downstream.emit(value as String)
        }
    }
}
