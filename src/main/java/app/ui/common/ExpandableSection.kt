package app.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.components.appColors
import app.ui.components.tappable

/**
 * A titled section whose [content] opens and closes on a tap of the title; it starts open when
 * [expanded] is true and keeps its state across recompositions.
 */
@Composable
fun ExpandableSection(title: String, expanded: Boolean = false, content: @Composable () -> Unit) {
    val open = rememberSaveable { mutableStateOf(expanded) }
    val colors = appColors()
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().tappable { open.value = !open.value }.padding(vertical = 8.dp)) {
            Text((if (open.value) "\u25be " else "\u25b8 ") + title, color = colors.text2, style = TextStyles.label2)
        }
        AnimatedVisibility(open.value) {
            Column { content() }
        }
    }
}
