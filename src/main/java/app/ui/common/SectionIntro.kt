package app.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.appColors

/** The explanatory paragraph at the top of a settings section. */
@Composable
fun SectionIntro(text: String) {
    Text(text, Modifier.padding(bottom = 8.dp), color = appColors().textSecondary, style = AppTypography.body)
}
