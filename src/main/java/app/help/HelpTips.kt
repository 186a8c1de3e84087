/*
 * Shows a help dialog built from a fixed list of title/body text pairs, drawn in list order as a
 * title line followed by a smaller, dimmer body paragraph. HelpScreen takes one callback and wires
 * it to both the dialog's dismissal and its close button, so the caller decides what leaving
 * means. The tips are read-only text at file level, so adding or reordering entries changes the
 * dialog with no other edits.
 */
package app.help

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppText
import app.ui.components.AppDialog
import app.ui.components.appColors

/**
 * Each pair holds the title first and the body second, and list order is display order. The +
 * joins only wrap long source lines: each body stays one paragraph, and the trailing spaces keep
 * the words apart at the joins.
 */
private val tips = listOf(
    Pair(
        "Ask anything",
        "Pick a model in the top-left pill: GPT-5.5, GPT-5.4, Claude, Grok, or RAI Private. " +
            "The gauge next to the globe sets how hard the model thinks. Compare two models " +
            "side by side from the model menu, or regenerate any answer with a different " +
            "model from the small arrow next to Regenerate.",
    ),
    Pair(
        "RAI Private",
        "Open models that run in our own cloud account in Frankfurt. Your prompts are never " +
            "sent to OpenAI, xAI or Anthropic, never stored, and never used for training. Text " +
            "only, no web search.",
    ),
    Pair(
        "Search and research",
        "The globe button lets RAI search the web when a question needs it; sources show as " +
            "pills with a card that says what kind of site each one is. For a full sourced " +
            "report, pick Deep research in the + menu: it runs many searches, shows its " +
            "progress live, and lets you redirect it mid-run.",
    ),
    Pair(
        "Photos, files and images",
        "Attach photos and PDFs from the + menu, or paste them. Create image makes a picture " +
            "from a description; tap Edit on it to change it. Everything you attach or make is " +
            "in the Library.",
    ),
    Pair(
        "Voice",
        "The waveform button starts a live voice conversation. The mic records one message " +
            "and sends it. Dictate reads the reply back to you.",
    ),
    Pair(
        "Memory and profiles",
        "RAI remembers facts across chats when you let it, and keeps custom instructions and " +
            "tone presets in Settings → Memory. Profiles bundle a look, models and " +
            "instructions you can switch between.",
    ),
    Pair(
        "Templates",
        "Save a prompt once and reuse it from + → Use a template, or type / in the box. " +
            "{{blanks}} are selected for you to fill in.",
    ),
    Pair(
        "Projects",
        "A project carries its own instructions and files into every chat inside it. Make one " +
            "from the sidebar.",
    ),
    Pair(
        "Scheduled tasks",
        "RAI runs a prompt on a schedule and drops the result in your chats, with web search " +
            "if you want it.",
    ),
    Pair(
        "Gmail and your phone",
        "Connect Gmail in Settings → Connections to ask about, summarize, reply to and send " +
            "email. Device tools let RAI read your texts and contacts, battery, storage and " +
            "network when you ask.",
    ),
    Pair(
        "Privacy",
        "Chats, memory, projects, templates and profiles are encrypted on this device before " +
            "they are stored. We hold ciphertext we cannot read.",
    ),
)

/** Help dialog that lists the feature tips above. */
@Composable
fun HelpScreen(onNavigateBack: () -> Unit) {
    // Colours come from appColors(), so the text follows the active theme: titles use onSurface
    // and bodies use onSurfaceVariant.
    val colors = appColors()
    // Line height is 1.5 times the font size, because 12.5 × 1.5 = 18.75 sp. Copying AppText.body
    // keeps its other style settings.
    val bodyStyle = AppText.body.copy(fontSize = 12.5.sp, lineHeight = 18.75.sp)
    // The dialog is capped at 560 wide and 80% of the available height. scrollable = true is
    // passed so the eleven tips can exceed that height.
    AppDialog(
        onDismiss = onNavigateBack,
        maxWidth = 560,
        maxHeightFraction = 0.8f,
        contentPadding = PaddingValues(start = 32.dp, top = 28.dp, end = 32.dp, bottom = 24.dp),
        scrollable = true,
    ) {
        // The close button is the first item in the content, ahead of the tips, and calls the same
        // callback as onDismiss.
        IconButton(onClick = onNavigateBack) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = colors.onSurface)
        }
        // Destructuring each Pair gives the title and body. Titles use the default Text style,
        // while bodies use bodyStyle.
        for ((title, body) in tips) {
            Text(text = title, color = colors.onSurface)
            Text(text = body, style = bodyStyle, color = colors.onSurfaceVariant)
        }
    }
}
