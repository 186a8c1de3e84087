package app.settings2

import app.speech.LocaleHelper
import app.theme.TextStyles

/** What the General pane's rows share: the app languages by code, named as LocaleHelper stores them. */
object SettingsScreens {
    val languageNames = LocaleHelper.codes.entries.associate { (name, code) -> code to name }
    val defaultTextStyle get() = TextStyles.body1
}
