package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.tappable

/**
 * A full screen with a back button on top and [content] below, at most [maxContentWidth] dp wide
 * and centred; [scrollable] lets the content scroll vertically.
 */
@Composable
fun ScreenScaffold(
    onNavigateBack: () -> Unit,
    maxContentWidth: Int,
    scrollable: Boolean,
    content: @Composable () -> Unit,
) {
    val p = rememberRaiPalette()
    Column(Modifier.fillMaxSize().background(p.background)) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack, null,
            Modifier.padding(12.dp).size(24.dp).tappable(onClick = onNavigateBack), tint = p.textPrimary,
        )
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val body = Modifier.widthIn(max = maxContentWidth.dp).fillMaxWidth().padding(horizontal = 16.dp)
            Box(if (scrollable) body.verticalScroll(rememberScrollState()) else body) { content() }
        }
    }
}
