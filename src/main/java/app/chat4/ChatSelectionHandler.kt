/*
 * Turns a selection into a callable built from the owner and the selection, then either calls it
 * directly or hands it to the owner's acknowledgeLegal, depending on whether the selection is the
 * free choice.
 */
package app.chat4

import app.auth2.ActionLambda
import app.download.ChatAction
import com.ixrovio.rai.data.models.ChatModel

/** Kind 0 handles a [ChatModel] selection, any other kind a [ChatAction]; free choices need legal acknowledgement first. */
internal class ChatSelectionHandler(
    private val owner: HomeViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if kind 0 receives anything but a ChatModel, including null.
                val model = selection as ChatModel
                val chat = ActionLambda(9, owner, model)
                if (model == ChatModel.RAI_FREE) {
                    owner.acknowledgeLegal(chat)
                } else {
                    chat()
                }
            }
            else -> {
                val action = selection as ChatAction
                val dispatch = LoadChatAction(owner, action, 0)
                if (action == ChatAction.FREE) {
                    owner.acknowledgeLegal(dispatch)
                } else {
                    dispatch()
                }
            }
        }
    }
}
