package app.navigation

import androidx.compose.runtime.State
import app.chat2.edit
import app.chat2.ClearBooleanPrefAction
import app.chat2.DataStoreProvider
import app.chat2.StringEmitLambdaZ
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.data.models.AuthState

/**
 * Stores the signed-in user's display name, or "You" when there is none,
 * then applies a second settings edit.
 */
class GreetingNameLoader(
    private val activity: MainActivity,
    private val authState: State<AuthState>,
) {

    suspend fun load() {
        // Not being authenticated, having no name, or having a blank name such as "  " all store
        // "You".
        var displayName = (authState.value as? AuthState.Authenticated)?.user?.name?.takeIf { it.isNotBlank() } ?: "You"
        DataStoreProvider.getDataStore2(activity.settingsRepository.appContext)
            .edit(StringEmitLambdaZ(displayName, null))
        // These are separate edits. The name is already committed before this one runs.
        DataStoreProvider.getDataStore2(activity.settingsRepository.appContext)
            .edit(ClearBooleanPrefAction(2, null))
    }
}
