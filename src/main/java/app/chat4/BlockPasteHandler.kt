/*
 * Works as a one-argument callback on a snapshot list of attachments. In mode 0 it takes a pasted
 * block; in any other mode it takes an index to remove.
 */
package app.chat4

import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.PasteSources

class BlockPasteHandler(
    private val attachments: androidx.compose.runtime.snapshots.SnapshotStateList<Attachment>,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val block = p1 as PasteSources.Block
                // Every existing source entry is dropped first, so after the insert the new block
                // is the only source and sits at index 0.
                attachments.removeAll { it.kind == Attachment.Kind.SOURCE }
                (attachments as MutableList<Attachment>).add(0, Attachment.source(block))
            }
            else -> {
                val index = p1 as Int
                attachments.removeAt(index)
            }
        }
    }

}
