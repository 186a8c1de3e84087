package app.notifications.ui

import app.settings.SettingsViewModel
import app.settings2.ViewModelActionHandler
import app.theme.RuleDraft

/** The General pane's accent swatch ([kind] 16): stores [item]'s id as the accent (ViewModelActionHandler's kind 12). */
class SelectItemAction(val kind: Int, val viewModel: SettingsViewModel, val item: RuleDraft) : () -> Unit {
    override fun invoke() = ViewModelActionHandler(viewModel, 12).invoke(item.id)
}
