package app.speech

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app language chosen in settings (stored as its English name in
 * `locale_prefs/app_language`, e.g. "Spanish") to a context: MainActivity and RAIApplication wrap
 * their base context with it, and chat titles read their default name through it.
 */
object LocaleHelper {
    val codes = mapOf(
        "English" to "en", "Spanish" to "es", "French" to "fr", "German" to "de", "Italian" to "it",
        "Portuguese" to "pt", "Russian" to "ru", "Arabic" to "ar", "Hindi" to "hi", "Turkish" to "tr",
        "Chinese" to "zh", "Japanese" to "ja", "Korean" to "ko",
    )

    /** A context whose resources use [language]'s locale; a name not in the list means English. */
    fun applyLocale(context: Context, language: String): Context {
        val locale = Locale.forLanguageTag(codes[language] ?: "en")
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
