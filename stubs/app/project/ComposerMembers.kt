// Bridges the Composer members app.project's explicit-Composer modals call under their compiled names:
// end(false) ends a replace group and end(true) a node, canSkip is skipping, changedLong is changed(Long).
package app.project

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

internal fun Composer.end(node: Boolean) = if (node) endNode() else endReplaceGroup()

internal fun Composer.canSkip(): Boolean = skipping

internal fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap

internal fun Composer.changedLong(value: ULong): Boolean = changed(value.toLong())
