package app.notifications.ui

import androidx.compose.animation.AnimatedContentScope
import com.ixrovio.rai.MainActivity

/** Back from the subscription route (route scope [scope]): hands the press to [activity]'s back dispatcher. */
class PurchaseHandler(private val scope: AnimatedContentScope, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
