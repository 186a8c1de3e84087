package app.locale

import android.os.LocaleList
import android.view.inputmethod.EditorInfo
import androidx.annotation.RequiresApi

object LocaleHints {
    /**
     * Publishes [locales] as [EditorInfo.hintLocales]; the empty list clears the hint.
     */
    @RequiresApi(24)
    fun setHintLocales(info: EditorInfo, locales: S0.b_2) {
        if (locales == S0.b_2.j) { info.hintLocales = null; return }
        // LocaleList keeps this order, so the first entry is the most preferred hint.
        info.hintLocales = LocaleList(*locales.map { it.a }.toTypedArray())
    }
}
