package app.settings2

import app.notifications.ui.ChatActionLambda
import kotlin.jvm.internal.Ref

/** Passes on true only when the sync succeeded and the action set the confirmation flag. */
internal suspend inline fun ProfilesViewModel.resolveBoolean(dispatch: Any, crossinline use: (Boolean) -> Unit) {
    // Starts false and becomes true only if the action sets it during the sync.
    val confirmed = Ref.BooleanRef()
    // Throws if the sync returns null or a non-Boolean.
    use((syncWhenReady(this, ChatActionLambda(confirmed, this, dispatch, 8)) as Boolean) && confirmed.element)
}
