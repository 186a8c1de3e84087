/*
 * Adapts the model picker to a plain function of (ColumnScope, Composer, Int) so it can be handed
 * on as card content. Each call wraps a composable lambda that calls ModelPickerPanel with the
 * captured values and runs it straight on the given composer. The palette is wrapped in AppPalette
 * on every call, and the arguments reach ModelPickerPanel in a different order from the
 * constructor's.
 */
package app.chat4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.download.ChatAction
import app.theme.AppPalette
import app.theme.RaiPalette
import com.ixrovio.rai.data.models.ChatModel

/**
 * The model picker's list on ChatScreenContent2's card (ModelPickerPanel): the cloud models, the on-device models
 * (allowed while [allowLocal]), compare, run on this device and manage models.
 */
class ChatScreenBody(
    private val allowLocal: Boolean,
    private val localDevices: List<ChatAction>,
    private val palette: RaiPalette,
    private val onCompareTwo: () -> Unit,
    private val onCompareSideBySide: () -> Unit,
    private val onManageModels: () -> Unit,
    private val onSelectRemoteModel: () -> Unit,
    private val selectedModel: ChatModel,
    private val isBusy: Boolean,
    private val onSelectRemote: (ChatModel) -> Unit,
    private val selectedLocalId: String?,
    private val onSelectLocal: (ChatAction) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Covers the cast below, which treats the composable lambda as a plain (Composer, Int)
     * function.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Built as a @Composable lambda so that calling it with the composer runs its composition;
        // the incoming scope and changed flags go unused, and 1 is passed as the changed value.
        val body: @Composable () -> Unit = {
            ModelPickerPanel(allowLocal, localDevices, AppPalette(palette), onSelectRemote, selectedModel, isBusy, onSelectLocal,
                selectedLocalId, onCompareTwo, onCompareSideBySide, onManageModels, onSelectRemoteModel)
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
