package app.settings2

import app.theme.TextStyles

/** What the General pane's rows share: the app languages by code, named as LocaleHelper stores them. */
object SettingsScreens {
    val languageNames = linkedMapOf(
        "en" to "English", "es" to "Spanish", "fr" to "French", "de" to "German", "it" to "Italian",
        "pt" to "Portuguese", "ru" to "Russian", "ar" to "Arabic", "hi" to "Hindi", "tr" to "Turkish",
        "zh" to "Chinese", "ja" to "Japanese", "ko" to "Korean",
    )
    val defaultTextStyle get() = TextStyles.body1
}
