/*
 * Packs five different dialog confirm actions into one no-argument function object. Each public
 * constructor fixes a kind number and maps its own arguments onto the shared input, extra, result,
 * state and onDone slots, and invoke casts those slots back by kind. What a slot means depends on
 * the constructor: state is a busy flag for kind 0 but the chosen plan for kind 3. The work is
 * handed to view model calls or to a coroutine in viewModelScope, and the Compose state holders
 * passed in are read when the click happens, not at construction.
 */
package app.project

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.billing.Item
import app.billing.Profile
import app.chat2.ProjectSummary
import app.facts.FactsViewModel
import app.facts.MemoryReviewSaver
import app.facts.MemoryViewModel
import app.facts.SaveTextLambda
import app.feature.ai.PlanChange
import app.feature.ai.PlanTier
import app.feature.ai.SubscriptionUiState
import app.feature.ai.SubscriptionViewModel
import app.library.LibraryViewModel
import app.notifications.ui.CallbackForwarder
import app.util.LibraryItem
import app.util2.ComposeHelpers
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.launch

/**
 * Click action shared by several dialogs; [kind] selects which one runs.
 */
class ActionTask private constructor(
    private val kind: Int,
    private val input: Any?,
    private val extra: Any?,
    private val result: Any?,
    private val state: MutableState<Any?>,
    private val onDone: Any?,
) : Function0<Unit> {

    /** Save a built profile — kind == 2 */
    constructor(
        viewModel: MemoryViewModel,
        sections: LinkedHashMap<String, String>,
        titleBox: MutableState<Any?>,
        contentBox: MutableState<Any?>,
        onDone: (Any?) -> Unit,
    ) : this(2, viewModel, sections, contentBox, titleBox, onDone)

    /** Save edited text for an item — kind == 1 */
    constructor(
        viewModel: FactsViewModel,
        item: Item,
        onDone: (Any?) -> Unit,
        draftBox: MutableState<Any?>,
        editingBox: MutableState<Any?>,
    ) : this(1, viewModel, item, editingBox, draftBox, onDone)

    /** Plan-change confirmation path — kind == 3 */
    constructor(
        currentPlan: PlanTier?,
        selectedPlan: MutableState<Any?>,
        uiState: MutableState<SubscriptionUiState>,
        confirmation: MutableState<Any?>,
        viewModel: SubscriptionViewModel,
    ) : this(3, currentPlan, uiState, confirmation, selectedPlan, viewModel)

    /** Move-conversation-to-project path — kind == 0 */
    constructor(
        project: ProjectSummary?,
        viewModel: ConversationViewModel,
        conversation: ConversationEntity,
        onDone: (Any?) -> Unit,
        busy: MutableState<Any?>,
    ) : this(0, project, viewModel, conversation, busy, onDone)

    /** Move-to-folder path — kind == 4 */
    constructor(
        currentFolder: String,
        viewModel: LibraryViewModel,
        item: LibraryItem,
        folderBox: MutableState<Any?>,
        onClose: MutableState<Any?>,
    ) : this(4, currentFolder, viewModel, item, folderBox, onClose)

    /**
     * Each branch casts the slots back to the types its constructor stored, so a kind must only be
     * read by the branch matching its constructor.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Move conversation: state is the busy flag, result the conversation, and input the
            // target project, which may be null.
            0 -> {
                val viewModel = extra as ConversationViewModel
                val conversation = result as ConversationEntity
                val project = input as ProjectSummary?
                // Only the first click starts the move.
                if (!(state.value as Boolean)) {
                    // The flag is set before moveConversation, so a second click while the move
                    // runs finds true and does nothing; nothing here sets it back to false.
                    state.value = true
                    viewModel.moveConversation(conversation, project, onDone as (Any?) -> Unit)
                }
            }
            // Save text: state holds the draft and result the editing holder, the reverse of the
            // constructor's parameter order.
            1 -> {
                val item = extra as Item
                // Surrounding whitespace is dropped, so "  note " is saved as "note".
                val text = (state.value as String).trim()
                val viewModel = input as FactsViewModel
                // The editing holder is cleared right after the save is handed to launchAction,
                // without waiting for onDone.
                viewModel.launchAction(onDone as (Any?) -> Unit, SaveTextLambda(viewModel, text, item.id, null))
                (result as MutableState<Any?>).value = null
            }
            // Build profile: state holds the title and result the content holder, because the
            // constructor swaps them.
            2 -> {
                // A null title or content becomes an empty string, so Profile always gets non-null
                // text.
                val title = state.value as String? ?: ""
                val content = (result as MutableState<*>).value as String? ?: ""
                val sections = extra as LinkedHashMap<String, String>
                val profile = Profile(title, content, sections)
                val callback = CallbackForwarder(onDone as (Any?) -> Unit, 9)
                val viewModel = input as MemoryViewModel
                // Launching in viewModelScope ties the save to the view model's lifetime, and
                // onDone is reached through the forwarder.
                viewModel.viewModelScope.launch(block = MemoryReviewSaver(callback, viewModel, profile, null))
            }
            // Plan change: a PlanChange written to result asks the UI to confirm first, and with
            // none the plan is applied at once.
            3 -> {
                var change: PlanChange? = null
                val selected = state.value as PlanTier
                val uiState = extra as MutableState<*>
                // Both fields come from the subscription state as it is at click time.
                val hasSubscription = (uiState.value as SubscriptionUiState).hasActiveSubscription
                val renewsAt = (uiState.value as SubscriptionUiState).renewsAt
                val currentPlan = input as PlanTier?
                if (currentPlan != null && currentPlan != selected) {
                    // Names and monthly prices are built only when there is a current plan that
                    // differs from the selection.
                    val newName = ComposeHelpers.planName(selected)
                    val currentName = ComposeHelpers.planName(currentPlan)
                    val newPrice = ComposeHelpers.planPrice(selected) + "/mo"
                    val currentPrice = ComposeHelpers.planPrice(currentPlan) + "/mo"
                    val free = PlanTier.FREE
                    // Starting from the free plan, any paid choice gets the subscribe prompt.
                    if (currentPlan == free) {
                        if (selected != free) {
                            change = PlanChange(
                                selected,
                                "Subscribe to $newName?",
                                "You'll be redirected to Stripe to add a payment method and confirm. $newPrice. Cancel anytime from Settings \u2192 Billing.",
                                "Continue",
                                false,
                                false,
                            )
                        }
                    } else if (hasSubscription) {
                        // With an active subscription, choosing free means cancelling renewal,
                        // while a paid choice is compared by enum ordinal, so the declaration
                        // order of PlanTier decides which direction is an upgrade.
                        if (selected == free) {
                            // If formatDate returns null, the sentence falls back to a general
                            // phrase.
                            val until = ComposeHelpers.formatDate(renewsAt) ?: "the end of your current billing period"
                            change = PlanChange(
                                selected,
                                "Cancel $currentName subscription?",
                                "Auto-renewal will be turned off. You'll keep $currentName access until $until, then drop to the free plan.",
                                "Cancel renewal",
                                true,
                                true,
                            )
                        } else if (selected.ordinal > currentPlan.ordinal) {
                            // For example, current ordinal 1 and selected ordinal 2 gives the
                            // higher ordinal and so the upgrade prompt.
                            change = PlanChange(
                                selected,
                                "Upgrade to $newName?",
                                "Switch from $currentName ($currentPrice) to $newName ($newPrice). Your saved card will be charged the prorated difference for the rest of this billing cycle, and your account upgrades to $newName immediately. Your renewal continues on its existing date at $newPrice.\n\nIf you previously scheduled a plan change, this will replace it.",
                                "Upgrade",
                                false,
                                false,
                            )
                        } else {
                            // Only lower ordinals reach here, since an equal plan was excluded
                            // above.
                            change = PlanChange(
                                selected,
                                "Downgrade to $newName?",
                                "Switch from $currentName ($currentPrice) to $newName ($newPrice). You'll keep your $currentName benefits until the end of the current billing cycle, then your plan switches to $newName on renewal. No charge today. You can reverse this from Settings \u2192 Billing before the renewal date.\n\nIf you previously scheduled a plan change, this will replace it.",
                                "Downgrade",
                                true,
                                false,
                            )
                        }
                    }
                }
                // change stays null when there is no current plan, when the plan is unchanged, or
                // when a paid plan has no active subscription, and those cases go straight to
                // applyPlan.
                if (change != null) {
                    (result as MutableState<Any?>).value = change
                } else {
                    // For this kind onDone holds the subscription view model, and the plan is
                    // re-read from state.
                    ComposeHelpers.applyPlan(onDone as SubscriptionViewModel, state.value as PlanTier)
                }
            }
            else -> {
                // Move to folder: state holds the chosen folder, input the current one, and onDone
                // the holder that closes the dialog.
                val folder = state.value as String?
                (onDone as MutableState<Any?>).value = null
                // The close holder is cleared first, so the dialog closes even when nothing moves;
                // a null choice or the same folder, e.g. "Work" to "Work", skips moveToFolder.
                if (folder != null && folder != input as String?) {
                    (extra as LibraryViewModel).moveToFolder(result as LibraryItem, folder)
                }
            }
        }
    }
}
