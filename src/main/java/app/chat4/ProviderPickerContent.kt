/*
 * Draws the compare-model picker as settings rows; each row's click sets the view model's compare
 * model and writes false to providerState, and checks follow the compareModel of the ChatUiState
 * in selectedModelState.
 */
package app.chat4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import com.ixrovio.rai.data.models.ChatModel

/**
 * Picker content: an "Off" row, then each visible provider's models,
 * leaving out the excluded model.
 */
@Composable
fun ColumnScope.ProviderPickerContent(
    owner: ChatViewModel2,
    selectedModelState: MutableState<Any?>,
    providerState: MutableState<Any?>,
    showHiddenState: MutableState<Any?>,
    excludedModelState: MutableState<Any?>,
) {
    // The Off row is checked only while no compare model is set, and choosing it passes null.
    val render = (selectedModelState.value as ChatUiState).compareModel == null
    showSettingsRow(
        title = "Off",
        onClick = { owner.selectCompareModel(null); providerState.value = false },
        check = render,
    )
    for (provider in ChatModel.visibleProviders(showHiddenState.value as Boolean?)) {
        showHeaderText(provider.label)
        for (model in ChatModel.forProvider(provider).filter {
                // Identity comparison, so only the very instance held in excludedModelState is
                // left out.
                it !== excludedModelState.value
            }) {
            showSettingsRow(
                title = model.label,
                sub = model.sub,
                check = model === (selectedModelState.value as ChatUiState).compareModel,
                onClick = { owner.selectCompareModel(model); providerState.value = false },
            )
        }
    }
}
