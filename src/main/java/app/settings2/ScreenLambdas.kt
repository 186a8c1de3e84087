/*
 * A single Function1 whose behaviour is chosen by index, so one class serves as many small
 * callbacks. Most cases cast the argument, configure it in place and end by returning Unit, while
 * cases 5, 7, 9 and 10 return strings. The navigation cases build further instances of the same
 * class for their popUpTo blocks: 17 uses 19, 21 uses 22, 23 uses 24, 25 uses 26 and 27 falls to
 * else. Renumbering cases must keep those pairs in step. Passing the wrong argument type for an
 * index fails at the cast with ClassCastException.
 */
package app.settings2

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import app.audio.AudioSamplesCallback
import app.speech.CompressedEmail
import livekit.org.webrtc.audio.JavaAudioDeviceModule

/** Small screen callbacks (tab icons, nav arguments, navigation options), picked by [index]. */
@Suppress("UNCHECKED_CAST")
class ScreenLambdas(val index: Int) : Function1<Any?, Any?> {
    /**
     * The when is a statement, so only explicit returns produce a value; every other branch ends
     * at the return Unit below, and case 0 discards its avatarGradients expression.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                p1 as Boolean
                avatarGradients
            }
            // Cases 1 to 4 cast to q0.g_2 and apply fixed coordinates to it.
            1 -> {
                p1 as q0.g_2
                addRoundedRect(p1, 6F, 2F, 12F, 20F, 2.5F)
                p1.c(11F, 18F)
                p1.b(13F, 18F)
            }
            2 -> {
                p1 as q0.g_2
                addRoundedRect(p1, 4F, 4F, 16F, 11F, 1.5F)
                p1.c(2F, 19F)
                p1.b(22F, 19F)
            }
            3 -> {
                p1 as q0.g_2
                addRoundedRect(p1, 4F, 11F, 16F, 10F, 2F)
                p1.c(8F, 11F)
                p1.b(8F, 7F)
                p1.a(4F, 4F, 16F, 7F)
                p1.b(16F, 11F)
            }
            4 -> {
                p1 as q0.g_2
                p1.c(12F, 12F)
                p1.a(4F, 4F, 4F, 12F)
                p1.a(4F, 4F, 12F, 12F)
                p1.c(12F, 12F)
                p1.b(21F, 12F)
                p1.c(18F, 12F)
                p1.b(18F, 15F)
                p1.c(21F, 12F)
                p1.b(21F, 14F)
            }
            // Header lines come first; the bullet section and the comma-joined attachments line
            // appear only when their lists are non-empty, and trim removes the trailing newline.
            5 -> {
                p1 as CompressedEmail
                return buildString {
                    appendLine("From: ${p1.from}")
                    appendLine("Date: ${p1.date}")
                    appendLine("Subject: ${p1.subject}")
                    if (p1.snippet.isNotEmpty()) {
                        appendLine("\nContent:")
                        p1.snippet.forEach { point -> appendLine("• $point") }
                    }
                    if (p1.importantLinks.isNotEmpty()) {
                        append("\nAttachments: ${p1.importantLinks.joinToString(", ")}")
                        appendLine()
                    }
                }.trim()
            }
            // Case 6 only checks the type; case 7 returns the throwable's message, or a generic
            // retry text when that message is null or blank.
            6 -> p1 as Void?
            7 -> return (p1 as Throwable).message
                ?.takeUnless { it.isBlank() } ?: "Something went wrong. Try again."
            // Registers AudioSamplesCallback(7) for recorded samples and AudioSamplesCallback(8)
            // for playback samples on the same builder.
            8 -> {
                p1 as JavaAudioDeviceModule.Builder
                p1.setSamplesReadyCallback(AudioSamplesCallback(7))
                p1.setPlaybackSamplesReadyCallback(AudioSamplesCallback(8))
            }
            9 -> return "Connection failed: ${(p1 as Throwable).message}"
            // A selection with one placeholder; the caller must supply its bound argument.
            10 -> return "display_name LIKE ?"
            11 -> p1 as Long
            // Optional string arguments: nullable with a null default, so the route can be opened
            // without them.
            12, 13, 16 -> {
                p1 as NavArgumentBuilder
                p1.type = NavType.StringType
                p1.nullable = true
                p1.defaultValue = null
            }
            14 -> {
                p1 as NavArgumentBuilder
                p1.type = NavType.IntType
                p1.defaultValue = 0
            }
            15 -> {
                p1 as NavArgumentBuilder
                p1.type = NavType.BoolType
                p1.defaultValue = false
            }
            // Pops back to "chat", removing it too via case 19, and reuses the top entry when it
            // already matches.
            17 -> {
                p1 as NavOptionsBuilder
                p1.popUpTo("chat", ScreenLambdas(19) as (PopUpToBuilder.() -> Unit))
                p1.launchSingleTop = true
            }
            18 -> p1 as NavOptionsBuilder
            19 -> (p1 as PopUpToBuilder).inclusive = true
            20 -> (p1 as NavOptionsBuilder).launchSingleTop = true
            // Same as case 17 except that case 22 keeps the "chat" entry on the stack.
            21 -> {
                p1 as NavOptionsBuilder
                p1.popUpTo("chat", ScreenLambdas(22) as (PopUpToBuilder.() -> Unit))
                p1.launchSingleTop = true
            }
            22 -> (p1 as PopUpToBuilder).inclusive = false
            23 -> {
                p1 as NavOptionsBuilder
                p1.popUpTo("auth", ScreenLambdas(24) as (PopUpToBuilder.() -> Unit))
            }
            24 -> (p1 as PopUpToBuilder).inclusive = true
            // The pattern string, placeholder included, is used as the pop target.
            25 -> {
                p1 as NavOptionsBuilder
                p1.popUpTo("notifications/setup?pane={pane}", ScreenLambdas(26) as (PopUpToBuilder.() -> Unit))
            }
            26 -> (p1 as PopUpToBuilder).inclusive = true
            27 -> {
                p1 as NavOptionsBuilder
                p1.popUpTo("chat", ScreenLambdas(29) as (PopUpToBuilder.() -> Unit))
                p1.launchSingleTop = true
            }
            // No block is given, so popUpTo keeps its default of not removing "conversations"
            // itself.
            28 -> (p1 as NavOptionsBuilder).popUpTo("conversations")
            else -> (p1 as PopUpToBuilder).inclusive = true
        }
        return Unit
    }
}
