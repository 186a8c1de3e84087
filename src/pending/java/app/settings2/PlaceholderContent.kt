/*
 * Calls only composer.R() when changed masked with 0x11 equals 16 and composer.E() is true;
 * otherwise it calls SubscriptionComposables.SectionDivider(6, composer).
 */
package app.settings2

import app.ui.compose.SubscriptionComposables

object PlaceholderContent : Function3<String, R.p_2, Number, Unit> {

    override fun invoke(message: String, composer: R.p_2, changed: Number) {
        if ((changed.toInt() and 0x11) == 16 && composer.E()) {
            composer.R()
        } else {
            SubscriptionComposables.SectionDivider(6, composer)
        }
    }
}
