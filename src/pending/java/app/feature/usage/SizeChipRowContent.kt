/*
 * Builds the content of a FlowRow memory-size picker, with one chip per entry of sizeOptions. A
 * chip is highlighted when its value equals selectedGb, and tapping it passes that size to
 * onSelect. The returned lambda is composable and must run inside a FlowRowScope.
 */
package app.feature.usage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Dimens
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.tapClickable

// One selectable chip per memory size; the last option is labelled as "and above".
fun sizeChipRowContent(
	selectedGb : Int,
	style : RaiPalette,
	onSelect : (Int) -> Unit
) : @Composable FlowRowScope.() -> Unit = {
	for (gb in sizeOptions) {
		// Selection compares values, so no chip is highlighted when selectedGb is not among the
		// options.
		val selected = gb == selectedGb
		// The check compares values, so an earlier entry equal to the last also gets the plus;
		// with options ending in 16, an 8 reads 8 GB and 16 reads 16 GB+.
		val label = if (gb == sizeOptions.last()) "${gb} GB+" else "${gb} GB"
		Box(
			modifier = Modifier
				.clip(RoundedCornerShape(Dimens.chipCorner))
				.background(
					color = if (selected) style.mintSoft else k0.v_2.f,
					shape = k0.q_2.a
				)
				.border(1.dp, if (selected) style.mint else style.border, RoundedCornerShape(Dimens.chipCorner))
				.tapClickable { onSelect(gb) }
				.padding(horizontal = 12.dp, vertical = 6.dp)
		) {
			// Selected chips switch to mintText and a heavier label1; the others keep the plain
			// style.
			Text(
				text = label,
				color = if (selected) style.mintText else style.text,
				style = if (selected) TextStyles.label1.copy(fontWeight = Q0.u_2.o) else TextStyles.label1
			)
		}
	}
}
