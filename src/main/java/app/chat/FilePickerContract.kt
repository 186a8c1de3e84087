package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Picks documents of the given MIME types: one when [single], else several. Gives the picked Uris
 * (empty when cancelled).
 */
class FilePickerContract(private val single: Boolean) : ActivityResultContract<Array<String>, List<Uri>>() {
    private val many = ActivityResultContracts.OpenMultipleDocuments()
    private val one = ActivityResultContracts.OpenDocument()

    override fun createIntent(context: Context, input: Array<String>): Intent =
        if (single) one.createIntent(context, input) else many.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        if (single) listOfNotNull(one.parseResult(resultCode, intent)) else many.parseResult(resultCode, intent)
}
