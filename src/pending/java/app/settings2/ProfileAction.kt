/*
 * Builds click callbacks for duplicating a profile, revoking a session and toggling a favorite,
 * each capturing its inputs and acting when invoked.
 */
package app.settings2

import androidx.compose.runtime.MutableState
import app.settings2.ProfilesViewModel
import app.library.LibraryViewModel
import app.profile.Profile
import security.SecurityViewModel
import app.util.LibraryItem
import com.ixrovio.rai.data.models.SessionInfo

fun duplicateProfile(
    enabled: Boolean,
    viewModel: ProfilesViewModel,
    profile: Profile,
    onResult: (Boolean) -> Unit,
): () -> Unit = {
    if (enabled) {
        // When disabled, nothing happens. The copy gets a fresh id, the name with " copy" appended
        // and cut to 40 characters, and an empty stamp.
        val id = RelayIds.newFactId()
        val copy = Profile(id, (profile.name + " copy").take(40), profile.avatar, profile.settings, "")
        viewModel.addProfile(copy) { result -> onResult(result) }
    }
}

fun revokeSession(
    isCurrentSession: Boolean,
    viewModel: SecurityViewModel,
    session: SessionInfo,
    confirmSignOut: MutableState<Boolean>,
): () -> Unit = {
    if (isCurrentSession) {
        confirmSignOut.value = true
    } else {
        val id = session.id
        viewModel.runTask { viewModel.revokeSession(id) }
    }
}

fun favoriteToggle(
    viewModel: LibraryViewModel,
    item: LibraryItem,
    favorite: Boolean,
    status: MutableState<String?>,
): () -> Unit = {
    status.value = null
    viewModel.runAction(if (favorite) "Removed from favorites" else "Added to favorites", SelectionLambda(item, !favorite))
}
