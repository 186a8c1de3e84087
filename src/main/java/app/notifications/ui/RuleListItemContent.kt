/*
 * Draws one row of the rules screen: kind 0 shows a rule as a confirm prompt, and any other kind
 * shows a sender card with a policy reset. Only the two public constructors reach the private one,
 * and each fixes kind together with what extra holds, so the casts match. lookup supplies the app
 * and sender lists that turn raw keys into display names.
 */
package app.notifications.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import android.content.Context
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity

class RuleListItemContent private constructor(
    private val items: List<Any>,
    private val lookup: ChatState,
    private val viewModel: CacheHolder,
    private val extra: Any,
    private val kind: Int) : ComposableContent {

    constructor(items: List<Any>, lookup: ChatState, viewModel: CacheHolder, state: MutableState<NotifPolicyEntity?>): this(items, lookup, viewModel, state, 1)

    constructor(items: List<Any>, lookup: ChatState, context: Context, viewModel: CacheHolder): this(items, lookup, viewModel, context, 0)

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val r = items[index] as NotifRuleEntity
                val pkg = r.packageName
                // This is null when the rule has no package. Otherwise it is the matching app's
                // label, or the package name itself when no app matches.
                val app: String? = pkg?.let { p -> lookup.apps.find { it.packageName == p }?.label ?: p}
                val sender = r.senderKey
                // Sender ids join the package and the sender key with "|", so "com.chat" and
                // "alice" give "com.chat|alice". A missing package gives "null|alice".
                val canon: String? = sender?.let { s ->
                    lookup.senders.find { it.id == "$pkg|$s" }?.displayName}
                // A rule on a sender names the sender; otherwise it names the app.
                val subject = if (sender != null) canon ?: sender else app ?: ""
                val context = extra as Context
                // One of three string resources is chosen by rule kind: pass_app or pass_sender,
                // silence_app, or anything else. The subject is formatted into the chosen string.
                val str = context.getString(if (r.kind in listOf("pass_app", "pass_sender"))
                    2131755442 else if (r.kind == "silence_app") 2131755444 else 2131755439, subject)
                // The flag is true for every status except "PROPOSED". The two RuleToggle
                // callbacks differ only in their last argument, 0 or 1.
                confirmDialog(str, r.status != "PROPOSED",
                    remember(viewModel, r) { RuleToggle(viewModel, r, 0) },
                    remember(viewModel, r) { RuleToggle(viewModel, r, 1) })
            }

            else -> {
                val sender = items[index] as NotifSenderEntity
                val policyState = extra as MutableState<NotifPolicyEntity?>
                InfoCard(sender.packageName, sender.displayName, lookup.apps.find { it.packageName == sender.packageName }?.label,
                    remember(viewModel, sender, policyState) { NotifPolicyReset(viewModel, sender, policyState, 1) })
            }
        }
    }
}
