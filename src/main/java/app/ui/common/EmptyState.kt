package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.appColors

/** A centred [title] and [message] for a screen with nothing to show; [loading] adds a spinner. */
@Composable
fun EmptyState(title: String, message: String, loading: Boolean) {
    val p = appColors()
    Column(
        Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (loading) CircularProgressIndicator(color = p.spinner)
        Text(title, color = p.text, style = AppTypography.title, textAlign = TextAlign.Center)
        Text(message, color = p.textSecondary, style = AppTypography.body, textAlign = TextAlign.Center)
    }
}
