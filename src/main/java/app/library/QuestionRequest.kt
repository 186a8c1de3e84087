/*
 * Pairs an attachment with a question; toString prints both under the name Request.
 */
package app.library

import com.ixrovio.rai.data.models.Attachment

data class QuestionRequest(val attachment: Attachment, val question: String) {

	override fun toString(): String = "Request(attachment=$attachment, question=$question)"
}
