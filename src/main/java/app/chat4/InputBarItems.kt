/*
 * Adapts the "+" menu to a plain function of (ColumnScope, Composer, Int) for InputBarContent's
 * card. invoke builds a composable lambda with a ColumnScope receiver that calls
 * RaiMenuPanelContent with every captured value. It then runs that lambda on the given scope and
 * composer. Nullable callbacks pass through unchanged, alongside the on, enabled, pinned and
 * archived flags.
 */
package app.chat4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * The "+" menu's entries on InputBarContent's card: the chat's "+" menu (RaiMenuPanelContent), each captured value
 * in its place.
 */
class InputBarItems(
    private val onAction: () -> Unit,
    private val onAddPhotos: (() -> Unit)?,
    private val onAddFiles: (() -> Unit)?,
    private val onTakeScreenshot: (() -> Unit)?,
    private val onDeepResearch: (() -> Unit)?,
    private val deepResearchOn: Boolean,
    private val deepResearchEnabled: Boolean,
    private val onFromLibrary: (() -> Unit)?,
    private val onSketch: (() -> Unit)?,
    private val onCreateImage: (() -> Unit)?,
    private val createImageOn: Boolean,
    private val onUseTemplate: (() -> Unit)?,
    private val onSaveAsTemplate: (() -> Unit)?,
    private val onPrivateMemory: (() -> Unit)?,
    private val privateMemoryOn: Boolean,
    private val onPin: (() -> Unit)?,
    private val onArchive: (() -> Unit)?,
    private val onShare: (() -> Unit)?,
    private val pinned: Boolean,
    private val archived: Boolean,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Covers the cast of the composable lambda to ComposableLambda below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The ColumnScope receiver means the scope is passed as the first argument when invoked;
        // the incoming changed flags are ignored, and 1 is passed instead.
        val body: @Composable ColumnScope.() -> Unit = {
            RaiMenuPanelContent(onAction, onAddPhotos, onAddFiles, onTakeScreenshot, onDeepResearch, deepResearchOn, deepResearchEnabled,
                onFromLibrary, onSketch, onCreateImage, createImageOn, onUseTemplate, onSaveAsTemplate, onPrivateMemory, privateMemoryOn,
                onPin, onArchive, onShare, pinned, archived)
        }
        (body as ComposableLambda).invoke(scope, composer, 1)
    }
}
