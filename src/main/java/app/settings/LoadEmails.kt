package app.settings

import com.ixrovio.rai.data.local.entity.EmailEntity

suspend fun loadEmails(viewModel: SettingsViewModel, onResult: (List<EmailEntity>) -> Unit) {
    // Loads every stored email at once; onResult gets the whole list, possibly empty.
    val result = viewModel.database.emailDao().getAll()
    onResult(result)
}
