/*
 * Packs many small one-argument callbacks into one class. invoke casts the untyped argument to
 * whatever the chosen kind expects and runs that branch. Kinds 0 to 3 write a field in place into
 * a nudge-state JSONObject, which is the shape NudgeStore.updateState passes to its mutate
 * callback. Other kinds turn a value into a string, boolean or field, build error text from a
 * Throwable, or pass a value on with a label. Any kind outside 0 to 28 falls to the last branch,
 * which expects a MatchResult, and an argument of the wrong type throws ClassCastException.
 */
package app.security

import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.Message
import com.ixrovio.rai.data.models.MessageEntity
import org.json.JSONObject
import java.util.zip.ZipEntry

/** Small callbacks shared across the app, chosen by [kind]. */
class FunctionDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * Branches that only have side effects return Unit, so every branch yields a value for the
     * Any? result.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                (value as JSONObject).put("done", true)
                Unit
            }
            1 -> {
                (value as JSONObject).put("started", System.currentTimeMillis())
                Unit
            }
            2 -> {
                // snoozed for one week
                (value as JSONObject).put("snoozeUntil", System.currentTimeMillis() + 604800000L)
                Unit
            }
            3 -> {
                (value as JSONObject).put("off", true)
                Unit
            }
            4 -> {
                Thread.sleep(value as Long)
                Unit
            }
            // Gives two lowercase hex digits, and a negative byte such as -1 prints as ff.
            5 -> "%02x".format(value as Byte)
            6 -> {
                val name = value as String
                // The test is case-sensitive and needs both the prefix and the .so suffix.
                name.startsWith("libggml-cpu-") && name.endsWith(".so")
            }
            7 -> (value as ZipEntry).name
            8 -> (value as String).startsWith("lib/arm64-v8a/")
            // A string with no slash comes back whole.
            9 -> (value as String).substringAfterLast('/')
            10 -> Unit
            11 -> (value as d3.k_2).a
            // masks every digit of the match
            12 -> (value as MatchResult).value.map { if (it.isDigit()) '\u2022' else it }.joinToString("")
            13 -> "%02x".format(value as Byte)
            14 -> (value as Message).content
            15 -> {
                J0.r.d(value as J0.i_2, "Remove attachment")
                Unit
            }
            16 -> (value as Attachment).kind == Attachment.Kind.SOURCE
            17 -> (value as MessageEntity).id
            // A null message prints as the text null inside these templates.
            18 -> "Could not branch: ${(value as Throwable).message}"
            19 -> "Could not update the saved chat: ${(value as Throwable).message}"
            // Unlike the prefixed kinds, this shows the raw message alone and uses fixed text only
            // when the message is null.
            20 -> (value as Throwable).message ?: "Could not create the link"
            21 -> "Could not update the saved chat: ${(value as Throwable).message}"
            22 -> "Could not swap the answer: ${(value as Throwable).message}"
            23 -> "Transcription failed: ${(value as Throwable).message}"
            24 -> {
                J0.r.d(value as J0.i_2, "Close editor")
                Unit
            }
            25 -> {
                J0.r.d(value as J0.i_2, "Download")
                Unit
            }
            26 -> {
                J0.r.d(value as J0.i_2, "Send edit")
                Unit
            }
            // Kind 20 uses the same fallback pattern with its own default text.
            27 -> (value as Throwable).message ?: "Edit failed"
            28 -> {
                (value as k0.O_2).x(-1.0f)
                Unit
            }
            else -> "`${(value as MatchResult).groupValues[1].trim()}`"
        }
    }
}
