/*
 * Renders the body of a chat screen as a three-argument function that receives content padding,
 * the composer and a change mask. An outer container laid out inside that padding holds three
 * parts. First comes an optional error banner. Next is an inner container with the message list,
 * an offline notice or empty-state prompt, a progress indicator and a sliding bottom overlay. Last
 * comes either the realtime voice screen or the text input area, chosen by isBusy. Most callbacks
 * handed to children are cached: each block reads the stored value with N(), rebuilds it when a
 * checked input reports a change or the slot holds R.l.a, and writes it back with g0. Chat state
 * is re-read through getChatState at each use rather than held in a local.
 */
package app.chat4

import android.content.Context
import app.cloudkey.CloudKeyViewModel
import app.ui.compose.SubscriptionComposables
import app.compose.ComposeHelpers
import app.ui.icons.AppIcons
import app.settings2.MessageSendAction
import app.ui.progress.ProgressIndicator
import app.chat2.ChatSettingsRepository
import app.chat2.FollowUpSet
import app.shared.BottomOverlayContent
import app.notifications.ui.PermissionRequestAction
import app.skills.SkillState
import app.state.ChatInputOverlays
import app.suggest.SkillSuggestions
import app.theme.RaiPalette
import app.theme.TextStyles
import app.theme.ThemeLocals
import app.toolbar.ChatActions2
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity

/**
 * Holds every input the chat body needs as constructor values, so invoke takes nothing beyond
 * padding, composer and mask. Several holders are read with unchecked casts. isBusy, isStreaming
 * and isKeyboardVisible must hold a Boolean, inputText a String, uiState a RealtimeVoiceUiState
 * and skillState a SkillState. Any other type makes invoke throw ClassCastException when that
 * value is reached.
 */
internal class ChatScreenContent3(
    val viewModel: RealtimeVoiceViewModel,
    val actions: ChatViewModel2,
    val isActive: Boolean,
    val chatState: R.X_2<*>,
    val context: Context,
    val onAction: () -> Unit,
    val onSend: () -> Unit,
    val composer: CloudKeyViewModel,
    val attachments: b0.p_2<com.ixrovio.rai.data.models.Attachment>,
    val preferences: i0.g_2,
    val onCopy: f.i_2,
    val onEdit: f.i_2,
    val onRegenerate: f.i_2,
    val onOpenUrl: f.i_2,
    val onSelect: f.i_2,
    val pendingMessage: R.X_2<*>,
    val appContext: Context,
    val onFeedback: () -> Unit,
    val onBack: () -> Unit,
    val navController: U5.A,
    val conversationRef: ChatSettingsRepository,
    val isStreaming: R.X_2<*>,
    val onClose: () -> Unit,
    val theme: D.B_2,
    val onMessageAction: (Any?) -> Unit,
    val isExpanded: R.X_2<*>,
    val showTools: R.X_2<*>,
    val isEnabled: Boolean,
    val modelSelection: FollowUpSet?,
    val message: MessageEntity?,
    val showHeader: Boolean,
    val isComposing: Boolean,
    val isPinned: Boolean,
    val onPromptSelected: (Any?) -> Unit,
    val lastSuggestion: R.X_2<*>,
    val isBusy: R.X_2<*>,
    val inputText: R.X_2<*>,
    val uiState: R.X_2<*>,
    val isKeyboardVisible: R.R0_2<*>,
    val depth: Int,
    val listState: R.X_2<*>,
    val skillState: R.X_2<*>,
    val pendingEdit: R.X_2<*>,
    val pendingDelete: R.X_2<*>,
    val menuState: R.X_2<*>,
    val uploadState: R.X_2<*>,
    val focusState: R.X_2<*>,
    val scrollToEnd: R.X_2<*>,
    val clipboardState: R.X_2<*>,
    val autoScroll: R.X_2<*>,
    val resendState: R.X_2<*>
) : Function3<C.h0_2, R.p_2, Int, Unit> {

    // Draws the whole body in one pass. The content padding is the only argument checked before
    // the early return; every other input comes from the fields.
    override fun invoke(contentPadding: C.h0_2, composer2: R.p_2, changed: Int) {
                    var changed = changed
                    // When bits 2 and 4 of the mask are both clear, the mask gains 4 if
                    // composer2.f(contentPadding) returns true and 2 otherwise. For example,
                    // changed = 0 becomes 4 or 2, and changed = 6 is left as it is.
                    if ((changed and 6) == 0) {
                        changed = changed or if (composer2.f(contentPadding)) 4 else 2
                    }
                    // The early return needs the masked bits to equal exactly 18 and composer2.E()
                    // to be true. For example, 18 and 19 is 18 and 22 and 19 is also 18, so both
                    // can return after R(). Meanwhile 20 and 19 is 16, so a mask of 20 is always
                    // drawn.
                    if ((changed and 19) == 18 && composer2.E()) {
                        composer2.R()
                        return
                    }
                    // Most modifier chains below start from this same base value; the inner
                    // container instead starts from C.x_2.b().
                    val baseModifier = d0.l.h
                    // Folds the caller's contentPadding into the outer container's modifier, so
                    // the banner, list and input area all sit inside that padding.
                    val container_modifierChain = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.b(baseModifier),
                        contentPadding
                    )

                    val container_boxConstraints = C.u_2.a(C.j_2.c, d0.b_2.t, composer2, 0)

                    // These three values feed the node setup below. The R.d_2.H result is later
                    // compared with N() to decide whether applyKeyHash runs. composer2.m() goes to
                    // applyColumnPolicy, and modifierValue is written last.
                    val container_ambientDensity = R.d_2.H(composer2)

                    val ambientScopeForComposition = composer2.m()

                    val modifierValue = d0.a_2.c(composer2, container_modifierChain)

                    val columnFactory = ComposeHelpers.nodeFactory(C0.k_2.a, composer2)
                    // Exactly one of l(columnFactory) and j0() is called per pass, chosen by D();
                    // the row and box setups below follow the same split.
                    if (composer2.D()) {
                        composer2.l(columnFactory)
                    } else {
                        composer2.j0()
                    }
                    val setColumnKeyHash = ComposeHelpers.applyColumnPolicy(composer2, container_boxConstraints, composer2, ambientScopeForComposition)
                    // applyKeyHash runs on the D() path, or when the stored N() value no longer
                    // equals the R.d_2.H result read above. In any other pass the stored value is
                    // left as it is.
                    if (composer2.D() || composer2.N() != container_ambientDensity) {
                        ComposeHelpers.applyKeyHash(container_ambientDensity, composer2, container_ambientDensity, setColumnKeyHash)
                    }

                    // The materialized modifier is written after the policy and key. Every
                    // container in this body keeps that order: factory, policy or locals, key,
                    // then modifier.
                    R.d_2.W(C0.j_2.d(), composer2, modifierValue)

                    // The error-banner section keyed -541402696 is opened and later closed even
                    // when there is no error to show.
                    composer2.W(-541402696)
                    val errorMessage = getChatState(chatState).error
                    val rowScope = C.p0_2.a
                    val centerVertically = d0.b_2.r
                    // emptyMarker is the value every cache check below compares against to decide
                    // whether a slot must be filled. rowScope and centerVertically are also reused
                    // by the armed-skill and editing rows.
                    val emptyMarker = R.l.a
                    // Any non-null error string, including an empty one, shows the banner.
                    if (errorMessage != null) {
                        // Error banner with an optional retry action and a dismiss button
                        val content_messageShape = composer2.k(ThemeLocals.LocalPalette) as RaiPalette
                        val content_surfaceTint = androidx.compose.foundation.layout.c_2.d(baseModifier)
                        val content_remainingDepth = 8f
                        val content_maxWidth = androidx.compose.foundation.layout.a_2.j(content_surfaceTint, 20f, content_remainingDepth)
                        // cornerSize 12f goes into both H.e_2.a calls, so the two shapes in the
                        // banner chain get the same value. It is then reused, together with 8f, as
                        // the numbers for the outer a_2.j call.
                        val cornerSize = 12f
                        val bannerModifier = androidx.compose.foundation.layout.a_2.j(
                            s1.l.j(
                                T5.e_2.s(content_maxWidth, H.e_2.a(cornerSize)),
                                1f,
                                k0.v_2.b(0.5F, content_messageShape.danger),
                                H.e_2.a(cornerSize)
                            ),
                            cornerSize,
                            content_remainingDepth
                        )
                        // The banner row goes through the same factory, policy, key and modifier
                        // steps as the outer container, built from C.l0_2.b with centerVertically
                        // and the flag 48.
                        val content_chatSession = C.l0_2.b(C.j_2.a, centerVertically, composer2, 48)
                        val content_settingsBottom = R.d_2.H(composer2)
                        val content_prefsSession = composer2.A()
                        val bannerMaterialized = d0.a_2.c(composer2, bannerModifier)
                        val content_configOverride = C0.j_2.a()
                        composer2.a0()
                        if (composer2.D()) {
                            composer2.l(content_configOverride)
                        } else {
                            composer2.j0()
                        }
                        val setRowKeyHash = ComposeHelpers.applyRowPolicy(composer2, content_chatSession, composer2, content_prefsSession)
                        if (composer2.D() || composer2.N() != content_settingsBottom) {
                            ComposeHelpers.applyKeyHash(content_settingsBottom, composer2, content_settingsBottom, setRowKeyHash)
                        }
                        R.d_2.W(C0.j_2.d(), composer2, bannerMaterialized)

                        // The error is read again here. The empty-string fallback only keeps the
                        // type non-null, because this branch is entered only with a non-null
                        // error.
                        val bannerText = getChatState(chatState).error ?: ""
                        val captionStyle = TextStyles.caption
                        val errorColor = content_messageShape.danger
                        // The message text uses the palette's danger colour, the same colour given
                        // to the banner border, the Retry button and the dismiss icon.
                        O.Y_2.b(
                            bannerText, C.o0_2.a(rowScope, 1.0F), errorColor, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            null, captionStyle, composer2, 0, 1572864, 65528
                        )

                        composer2.W(1710200232)
                        // Retry appears only when the state also holds a lastFailedMessage. An
                        // error without one shows just the text and the dismiss icon.
                        if (getChatState(chatState).lastFailedMessage != null) {
                            composer2.W(1710202815)
                            val content_turnContent = composer2.h(actions)
                            var content_stableModelId = composer2.N()
                            // ChatActions(actions, 6) is rebuilt only when composer2.h(actions)
                            // returns true or the slot still holds emptyMarker; otherwise the
                            // stored instance is handed to Retry again.
                            if (content_turnContent || content_stableModelId === emptyMarker) {
                                content_stableModelId = ChatActions(actions, 6)
                                composer2.g0(content_stableModelId)
                            }
                            val content_streamingKey = content_stableModelId as () -> Unit
                            composer2.t()
                            SubscriptionComposables.textButton("Retry", content_streamingKey, null, false, content_messageShape.danger, composer2, 6, 12)
                        }
                        composer2.t()

                        C.b_2.b(composer2, androidx.compose.foundation.layout.c_2.m(baseModifier, 6f))
                        val dismissIcon = AppIcons.Close
                        composer2.W(1710209305)
                        val content_panelContent = composer2.h(actions)
                        var content_fastbarEnabled = composer2.N()
                        // Dismiss follows the same caching rule with ChatActions(actions, 4), so
                        // Retry and dismiss differ only in the trailing integer passed with
                        // actions.
                        if (content_panelContent || content_fastbarEnabled === emptyMarker) {
                            content_fastbarEnabled = ChatActions(actions, 4)
                            composer2.g0(content_fastbarEnabled)
                        }
                        val content_emptyStateLabel = content_fastbarEnabled as () -> Unit
                        composer2.t()
                        // The icon button gets the Close icon, the numbers 24f and 14f, and the
                        // danger colour.
                        SubscriptionComposables.iconButton(
                            dismissIcon, content_emptyStateLabel, null, 24f, 14f, content_messageShape.danger, false,
                            null, null, composer2, 27648, 452
                        )
                        composer2.s()
                    }

                    // Closes the error-banner section whether or not the banner was drawn.
                    composer2.t()

                    // The inner container starts from C.x_2.b() rather than baseModifier. It holds
                    // the message list and everything placed through boxScope below.
                    val content_scrollState = androidx.compose.foundation.layout.c_2.d(C.x_2.b())

                    val content_boxConstraints = C.p_2.e(d0.b_2.h, false)

                    val boxKeyHash = R.d_2.H(composer2)

                    val boxLocalMap = composer2.A()

                    val boxModifierValue = d0.a_2.c(composer2, content_scrollState)

                    val boxFactory = C0.j_2.a()
                    composer2.a0()
                    if (composer2.D()) {
                        composer2.l(boxFactory)
                    } else {
                        composer2.j0()
                    }
                    // Here the constraints and the local map are written separately through
                    // C0.j_2.c and C0.j_2.e. The outer container and the rows go through the
                    // ComposeHelpers policy helpers instead.
                    R.d_2.W(C0.j_2.c(), composer2, content_boxConstraints)

                    R.d_2.W(C0.j_2.e(), composer2, boxLocalMap)

                    val setBoxKeyHash = C0.j_2.b()
                    if (composer2.D() || composer2.N() != boxKeyHash) {
                        ComposeHelpers.applyKeyHash(boxKeyHash, composer2, boxKeyHash, setBoxKeyHash)
                    }

                    R.d_2.W(C0.j_2.d(), composer2, boxModifierValue)

                    val boxScope = androidx.compose.foundation.layout.b_2.a

                    val content_displayMessages = androidx.compose.foundation.layout.c_2.b(baseModifier)

                    // Both values are reused further down: gap for the armed-skill and editing
                    // rows, and horizontalPadding twice in the input bar modifier.
                    val horizontalPadding = 20f
                    val gap = 24f
                    // List padding is built from 20f, 24f, 20f and 10f in that order.
                    val content_skeletonRevealed = C.h0_2(horizontalPadding, gap, horizontalPadding, 10f)
                    composer2.W(1710238562)
                    // The list callback is rebuilt when any of eleven inputs reports a change:
                    // chatState, actions, onMessageAction, isExpanded, showTools, isEnabled,
                    // modelSelection, message, showHeader, isComposing and isPinned. Booleans are
                    // checked with g, plain objects with h, and holders and lambdas with f. The
                    // results are joined with the non-short-circuit or, so every check runs each
                    // pass.
                    val content_postStream = composer2.f(chatState) or composer2.h(actions)

                    val content_innerScope = onMessageAction
                    val content_isolationSet = content_postStream or composer2.f(content_innerScope)

                    val currentChannel = isExpanded
                    val content_privacyContent = content_isolationSet or composer2.f(currentChannel)

                    val content_resourceStyle = showTools
                    val content_onExportTap = content_privacyContent or composer2.f(content_resourceStyle)

                    val content_exportLabel = isEnabled
                    val content_hasIdentityContent = content_onExportTap or composer2.g(content_exportLabel)

                    val content_stableKey = modelSelection
                    val content_modeError = content_hasIdentityContent or composer2.h(content_stableKey)

                    val basic_currentPage = message
                    val content_loadFrontmatter = content_modeError or composer2.h(basic_currentPage)

                    val content_rawBody = showHeader
                    val content_history = content_loadFrontmatter or composer2.g(content_rawBody)

                    val content_bodyModifiers = isComposing
                    val activeTimer = content_history or composer2.g(content_bodyModifiers)

                    val content_topicContent = isPinned
                    val listChanged = activeTimer or composer2.g(content_topicContent)

                    var content_modifiersStyle = composer2.N()
                    // lastSuggestion is captured by MessageListBuilder but is not among the
                    // checked inputs, so a change to that field alone reuses the stored builder.
                    if (listChanged || content_modifiersStyle === emptyMarker) {

                        val content_badgeColor = lastSuggestion
                        val content_descriptionStyle = actions
                        // Arguments run in a different order from the checks: showHeader,
                        // isEnabled, modelSelection, message, isPinned, isComposing, chatState,
                        // lastSuggestion, actions, onMessageAction, isExpanded, showTools. Keep
                        // this order if the constructor changes.
                        val fileStyle = MessageListBuilder(
                            content_rawBody,
                            content_exportLabel,
                            content_stableKey,
                            basic_currentPage,
                            content_topicContent,
                            content_bodyModifiers,
                            chatState,
                            content_badgeColor,
                            content_descriptionStyle,
                            content_innerScope,
                            currentChannel,
                            content_resourceStyle
                        )

                        content_modifiersStyle = fileStyle
                        composer2.g0(content_modifiersStyle)
                    }

                    val roleLabel = content_modifiersStyle as (Any?) -> Unit
                    composer2.t()
                    // The list gets the padding above, the theme field and the cached builder, on
                    // a modifier made from c_2.b(baseModifier).
                    M5.a_2.c(6, 248, null, content_skeletonRevealed, theme, composer2, null, content_displayMessages, roleLabel, null, false)
                    val content_composerPadding = getChatState(chatState).isConnected.not()
                    val centerAlignment = d0.b_2.l

                    // The offline notice needs all four conditions: not connected, no messages,
                    // not loading and isBusy false. Because the empty-state prompt sits in the
                    // else-if, a disconnected chat with no messages shows the offline notice only,
                    // never both.
                    if (content_composerPadding && getChatState(chatState).messages.isEmpty() && !getChatState(chatState).isLoading && !(isBusy.value as Boolean)) {
                        composer2.W(1482107071)
                        val color = TextStyles.body
                        // The notice uses the palette's text2 colour, the body style and
                        // W0.g_2(3). It is placed with boxScope.a(centerAlignment) and 32f.
                        val content_totalWidth = (composer2.k(ThemeLocals.LocalPalette) as RaiPalette).text2

                        O.Y_2.b(
                            "You're offline. This chat loads when you reconnect.",
                            androidx.compose.foundation.layout.a_2.k(boxScope.a(centerAlignment), 32f, 0.0F, 2),
                            content_totalWidth, 0L, null, 0L, W0.g_2(3), 0L, 0, false, 0, 0, null, color, composer2, 6,
                            1572864, 65016
                        )

                        composer2.t()
                    } else if (getChatState(chatState).messages.isEmpty() && getChatState(chatState).streamingMessage == null && getChatState(chatState).lastUserMessage == null && !getChatState(chatState).isLoading && !(isBusy.value as Boolean)) {
                        // The empty-state prompt also requires no streamingMessage and no
                        // lastUserMessage. It therefore disappears as soon as either is set, even
                        // while messages is still empty.
                        composer2.W(1482827542)

                        // The title falls back to the fixed question when projectName is null. The
                        // subtitle is set only when projectId is non-null, so a chat with a
                        // project id but no name shows the question plus the subtitle.
                        val content_estimatedTokens = getChatState(chatState).projectName ?: "What are you working on?"
                        val content_totalChars = if (getChatState(chatState).projectId != null) "No instructions yet · no files" else null

                        val emptyStateModifier = app.work.A.g(boxScope.a(centerAlignment), 0.38F, 0.4F, 28f, 24f)

                        composer2.W(1710416595)
                        // StateSetter(5, inputText) is built once and never rebuilt, because the
                        // check has no input besides emptyMarker. It keeps the inputText holder
                        // seen on its first pass.
                        var rememberedSetter = composer2.N()
                        if (rememberedSetter === emptyMarker) {
                            rememberedSetter = StateSetter(5, inputText)
                            composer2.g0(rememberedSetter)
                        }
                        val content_areSequential = rememberedSetter as (Any?) -> Unit
                        composer2.t()

                        composer2.W(1710413961)
                        // ActionInvoker(2, chatState, onPromptSelected) is rebuilt when either the
                        // callback or chatState reports a change, so a new onPromptSelected from
                        // the caller reaches the prompt.
                        val content_queueSize = composer2.f(onPromptSelected) or composer2.f(chatState)
                        var recentTools = composer2.N()
                        if (content_queueSize || recentTools === emptyMarker) {
                            recentTools = ActionInvoker(2, chatState, onPromptSelected)
                            composer2.g0(recentTools)
                        }
                        val approved = recentTools as () -> Unit
                        composer2.t()

                        // The prompt receives the setter, the layout modifier from app.work.A.g,
                        // the title, the nullable subtitle and the invoker.
                        ChatMenus.emptyState(content_areSequential, emptyStateModifier, content_estimatedTokens, content_totalChars, approved, composer2, 6)
                        composer2.t()
                    } else {
                        // When neither notice applies, a separately keyed empty section stands in
                        // for them.
                        composer2.W(1483485827)
                        composer2.t()
                    }

                    composer2.W(1710434721)
                    composer2.t()

                    composer2.W(1710471922)
                    // The progress indicator needs both isBusy and isActive; while busy but
                    // inactive, it is not drawn.
                    if ((isBusy.value as Boolean) && isActive) {
                        composer2.W(1710475212)
                        val content_delegateCount = composer2.h(viewModel)
                        var baseEngine = composer2.N()
                        if (content_delegateCount || baseEngine === emptyMarker) {
                            // ResetAction(viewModel, 0) is rebuilt only when viewModel reports a
                            // change. The voice branch below builds ResetAction with 1 and 2 from
                            // the same viewModel.
                            baseEngine = ResetAction(viewModel, 0)
                            composer2.g0(baseEngine)
                        }
                        val availableSkills = baseEngine as () -> Unit
                        composer2.t()
                        // The indicator is placed inside the inner container through boxScope.b().
                        ProgressIndicator.indicator(0, availableSkills, composer2, boxScope.b())
                    }
                    composer2.t()

                    // Overlay slides in only while the keyboard state is set and the voice session is inactive
                    val showOverlay = (isKeyboardVisible.value as Boolean) && !isActive
                    // Enter and exit transitions are built in parallel. Each side makes a v.L_2
                    // from 0.8F, k0.W_2.b and a w.d_2.m(5, null) value, wraps it in v.P_2 with 55,
                    // and joins it to v.A.b or v.A.c through a(...).
                    val content_autoCorrected = v.A.b(null, 3)

                    // Since 5 and 1 is 1, this always evaluates w.d_2.m(5, null), the same value
                    // the exit side builds.
                    val content_seen = if ((5 and 1) != 0) w.d_2.m(5, null) else null

                    val content_segments = k0.W_2.b
                    val enterNone = v.F_2.b
                    val content_actions = v.L_2(0.8F, content_segments, content_seen)
                    val content_requested = v.P_2(null, null, content_actions, null, 55)
                    val content_newState = content_autoCorrected.a(v.F_2(content_requested))

                    val content_imports = v.A.c(null, 3)

                    val content_lastActive = w.d_2.m(5, null)

                    val content_terminalHeight = k0.W_2.b
                    val exitNone = v.G_2.b
                    val content_term = v.L_2(0.8F, content_terminalHeight, content_lastActive)
                    val content_freshness = v.P_2(null, null, content_term, null, 55)
                    val exitTransition = content_imports.a(v.G_2(content_freshness))
                    // The overlay is positioned with boxScope.a(d0.b_2.o), with 16f as the fourth
                    // value given to a_2.m.
                    val content_body = androidx.compose.foundation.layout.a_2.m(boxScope.a(d0.b_2.o), 0.0F, 0.0F, 0.0F, 16f, 7)

                    // showOverlay drives visibility. The content is BottomOverlayContent built
                    // from navController, depth, theme and listState, wrapped by Z.b_2.c with key
                    // -2038653023 on each pass rather than cached through N().
                    androidx.compose.animation.a_2.c(
                        showOverlay,
                        content_body,
                        content_newState,
                        exitTransition,
                        null,
                        Z.b_2.c(-2038653023, BottomOverlayContent(navController, depth, theme, listState, 1), composer2),
                        composer2,
                        200064
                    )
                    // Matches the a0() made before the inner container's node setup. Everything
                    // below is laid out after the inner container, in the outer one.
                    composer2.s()

                    composer2.W(-541046657)
                    // SideEffectBinding(viewModel, actions, null) is rebuilt when viewModel or
                    // actions reports a change. It is then handed to R.d_2.g together with
                    // viewModel on every pass, whether busy or not.
                    val conversationTitleFlow = composer2.h(viewModel) or composer2.h(actions)
                    var content_onToggleEnabled = composer2.N()
                    if (conversationTitleFlow || content_onToggleEnabled === emptyMarker) {
                        content_onToggleEnabled = SideEffectBinding(viewModel, actions, null)
                        composer2.g0(content_onToggleEnabled)
                    }
                    val head = content_onToggleEnabled as (Any?, Any?) -> Any?
                    composer2.t()
                    R.d_2.g(head, composer2, viewModel)

                    // isBusy chooses between the realtime voice screen and the whole text input
                    // area; exactly one of the two is drawn below the list.
                    if (isBusy.value as Boolean) {
                        composer2.W(407571526)
                        // uiState is cast only inside this branch, so a holder of another type
                        // fails only while busy.
                        val uiStateByIndex = uiState.value as RealtimeVoiceUiState

                        // The voice screen's modifier is a_2.i(baseModifier, 8f) wrapped in
                        // C.b_2.j and then C.b_2.h. The input bar later uses the same two wrappers
                        // around its own padding.
                        val div = C.b_2.h(C.b_2.j(androidx.compose.foundation.layout.a_2.i(baseModifier, 8f)))
                        composer2.W(-541039190)
                        val flush = composer2.h(viewModel)
                        var content_isolationRail = composer2.N()

                        // Each of the five voice callbacks is cached separately and keyed only on
                        // viewModel: VoiceProviderActions with 1 and 2, ResetAction with 1 and 2,
                        // and StopAction with 1.
                        if (flush || content_isolationRail === emptyMarker) {
                            content_isolationRail = VoiceProviderActions(viewModel, 1)
                            composer2.g0(content_isolationRail)
                        }
                        val pct = content_isolationRail as (Any?) -> Unit
                        composer2.t()

                        composer2.W(-541036467)
                        val userHasToggled = composer2.h(viewModel)
                        var content_rail = composer2.N()
                        if (userHasToggled || content_rail === emptyMarker) {
                            content_rail = ResetAction(viewModel, 1)
                            composer2.g0(content_rail)
                        }
                        val content_currentSettings = content_rail as () -> Unit
                        composer2.t()

                        composer2.W(-541033873)
                        val searchResults = composer2.h(viewModel)
                        var content_sessionTimeout = composer2.N()
                        if (searchResults || content_sessionTimeout === emptyMarker) {
                            content_sessionTimeout = VoiceProviderActions(viewModel, 2)
                            composer2.g0(content_sessionTimeout)
                        }
                        val renameType = content_sessionTimeout as (Any?) -> Unit
                        composer2.t()

                        composer2.W(-541027328)
                        val content_desktopCommand = composer2.h(viewModel)
                        var content_manifest = composer2.N()
                        if (content_desktopCommand || content_manifest === emptyMarker) {
                            // StopAction also captures isBusy, which is not checked. It keeps the
                            // holder it was built with until viewModel reports a change.
                            content_manifest = StopAction(viewModel, isBusy, 1)
                            composer2.g0(content_manifest)
                        }
                        val content_categorized = content_manifest as () -> Unit
                        composer2.t()

                        composer2.W(-541029875)
                        val focusDir = composer2.h(viewModel)
                        var content_stepsSize = composer2.N()
                        if (focusDir || content_stepsSize === emptyMarker) {
                            content_stepsSize = ResetAction(viewModel, 2)
                            composer2.g0(content_stepsSize)
                        }
                        val finalResponse = content_stepsSize as () -> Unit
                        composer2.t()

                        // The argument order differs from the cache order. It runs
                        // VoiceProviderActions 1, ResetAction 1, VoiceProviderActions 2 and
                        // StopAction, then the modifier and isActive, with ResetAction 2 last.
                        RealtimeVoiceScreen.content(uiStateByIndex, pct, content_currentSettings, renameType, content_categorized, div, isActive, finalResponse, composer2, 0)
                        composer2.t()
                    } else {
                        // The text input branch draws the armed-skill row, the skill suggestions,
                        // the editing row and then the input bar, in that order.
                        composer2.W(408728167)
                        val shellControl = composer2.k(ThemeLocals.LocalPalette) as RaiPalette
                        val safetyLaunchers = getChatState(chatState).armedSkill
                        composer2.W(-541010460)
                        // The armed-skill row shows only when armedSkill is non-null. It has a
                        // label made of the fixed prefix and the skill's name, plus a Cancel
                        // button.
                        if (safetyLaunchers != null) {
                            // Built from gap 24f and 2f on c_2.d(baseModifier), exactly as the
                            // editing row's modifier is.
                            val content_validated = androidx.compose.foundation.layout.a_2.j(
                                androidx.compose.foundation.layout.c_2.d(baseModifier),
                                gap,
                                2f
                            )
                            val content_popupWindowPadding = C.l0_2.b(C.j_2.a, centerVertically, composer2, 48)
                            val content_systemContent = R.d_2.H(composer2)
                            val content_loginSettings = composer2.A()
                            val content_cardPropsBuilder = d0.a_2.c(composer2, content_validated)
                            val content_composerCallback = C0.j_2.a()
                            composer2.a0()
                            if (composer2.D()) {
                                composer2.l(content_composerCallback)
                            } else {
                                composer2.j0()
                            }
                            val setSkillKeyHash = ComposeHelpers.applyRowPolicy(composer2, content_popupWindowPadding, composer2, content_loginSettings)
                            if (composer2.D() || composer2.N() != content_systemContent) {
                                ComposeHelpers.applyKeyHash(content_systemContent, composer2, content_systemContent, setSkillKeyHash)
                            }

                            R.d_2.W(C0.j_2.d(), composer2, content_cardPropsBuilder)
                            val content_safteyStatus = "Skill armed · " + safetyLaunchers.name
                            val content_showBetaInfo = TextStyles.label
                            val content_cardModifiers = shellControl.mint
                            O.Y_2.b(
                                content_safteyStatus, C.o0_2.a(rowScope, 1.0F), content_cardModifiers, 0L, null, 0L,
                                null, 0L, 0, false, 0, 0, null, content_showBetaInfo, composer2, 0, 1572864, 65528
                            )
                            composer2.W(-1467227463)

                            val content_anchor = actions
                            val content_collapsedContent = composer2.h(content_anchor)
                            var content_onConfirmRetry = composer2.N()
                            if (content_collapsedContent || content_onConfirmRetry === emptyMarker) {
                                // This Cancel calls ChatActions(actions, 7), cached on actions.
                                content_onConfirmRetry = ChatActions(content_anchor, 7)
                                composer2.g0(content_onConfirmRetry)
                            }
                            val content_onConfirmEnd = content_onConfirmRetry as () -> Unit
                            composer2.t()
                            // Unlike Retry in the banner, this Cancel passes 0L where Retry passes
                            // the danger colour, and uses the flag 28 instead of 12.
                            SubscriptionComposables.textButton("Cancel", content_onConfirmEnd, null, false, 0L, composer2, 6, 28)
                            composer2.s()
                        }
                        composer2.t()

                        // skillState is cast once per field, so both the skill list and the
                        // enabled flag depend on it holding a SkillState.
                        val content_isPendingToolVisible = inputText.value as String
                        val content_previewAtStart = (skillState.value as SkillState).skills
                        val fuzzyMatch = (skillState.value as SkillState).enabled
                        composer2.W(-540990383)
                        val reasoningBlockList = composer2.h(actions)
                        var content_formatDuration = composer2.N()
                        if (reasoningBlockList || content_formatDuration === emptyMarker) {
                            // ArmSkillAction(actions, inputText) is rebuilt only when actions
                            // changes; inputText is captured but not checked.
                            content_formatDuration = ArmSkillAction(actions, inputText)
                            composer2.g0(content_formatDuration)
                        }
                        val productionContent = content_formatDuration as (Any?) -> Unit
                        composer2.t()

                        val content_afterChange = androidx.compose.foundation.layout.a_2.m(baseModifier, 0.0F, 0.0F, 0.0F, 6f, 7)

                        composer2.W(-540985993)
                        // The ClearChatAction callback exists only while nothing is being edited;
                        // during editing, the suggestions receive null in its place.
                        val editingMessage = getChatState(chatState).editing
                        val content_lightning = context
                        val lightning = onAction
                        val content: (() -> Unit)?
                        if (editingMessage == null) {
                            composer2.W(-540985074)
                            // ClearChatAction is rebuilt when chatState, context or onAction
                            // reports a change; inputText is captured without a check.
                            val content_replaceStatus = composer2.f(chatState) or composer2.h(content_lightning) or composer2.f(lightning)
                            var content_isEdT = composer2.N()
                            if (content_replaceStatus || content_isEdT === emptyMarker) {
                                content_isEdT = ClearChatAction(content_lightning, lightning, chatState, inputText)
                                composer2.g0(content_isEdT)
                            }
                            content = content_isEdT as () -> Unit
                            composer2.t()
                        } else {
                            content = null
                        }
                        composer2.t()

                        // onSend is passed straight from the field, without any caching step.
                        SkillSuggestions.suggestions(
                            content_isPendingToolVisible,
                            content_previewAtStart,
                            fuzzyMatch,
                            productionContent,
                            content_afterChange,
                            content,
                            onSend,
                            composer2,
                            24576
                        )

                        composer2.W(-540981469)
                        // The editing row re-reads editing from the state rather than reusing
                        // editingMessage. It shows a fixed notice and a Cancel button.
                        if (getChatState(chatState).editing != null) {
                            val content_reachable = androidx.compose.foundation.layout.a_2.j(
                                androidx.compose.foundation.layout.c_2.d(baseModifier),
                                gap,
                                2f
                            )

                            val content_responseState = C.l0_2.b(C.j_2.a, centerVertically, composer2, 48)

                            val content_streamingScrollKey = R.d_2.H(composer2)

                            val content_viewAware = composer2.A()

                            val spatialModifiers = d0.a_2.c(composer2, content_reachable)

                            val content_inlineMenus = C0.j_2.a()

                            composer2.a0()

                            if (composer2.D()) {
                                composer2.l(content_inlineMenus)
                            } else {
                                composer2.j0()
                            }
                            val setEditKeyHash = ComposeHelpers.applyRowPolicy(composer2, content_responseState, composer2, content_viewAware)
                            if (composer2.D() || composer2.N() != content_streamingScrollKey) {
                                ComposeHelpers.applyKeyHash(content_streamingScrollKey, composer2, content_streamingScrollKey, setEditKeyHash)
                            }

                            R.d_2.W(C0.j_2.d(), composer2, spatialModifiers)

                            val content_animationKey = TextStyles.label

                            val content_mergeClusters = shellControl.mint
                            O.Y_2.b(
                                "Editing message · sending resends from here", C.o0_2.a(rowScope, 1.0F),
                                content_mergeClusters, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                                content_animationKey, composer2, 6, 1572864, 65528
                            )

                            composer2.W(1710615641)

                            val content_isPotentiallyDangerous = actions
                            val content_currentOrdinal = composer2.h(content_isPotentiallyDangerous)
                            var content_taskConfig = composer2.N()
                            if (content_currentOrdinal || content_taskConfig === emptyMarker) {
                                // This Cancel is ChatActions(actions, 1), distinct from the
                                // armed-skill Cancel that uses 7.
                                content_taskConfig = ChatActions(content_isPotentiallyDangerous, 1)
                                composer2.g0(content_taskConfig)
                            }
                            val divider = content_taskConfig as () -> Unit
                            composer2.t()

                            SubscriptionComposables.textButton("Cancel", divider, null, false, 0L, composer2, 6, 28)

                            composer2.s()
                        }
                        composer2.t()

                        // defaultScope is true while streaming or while a message is being edited.
                        // ChatInputHandler.bind receives it together with the composer field.
                        val defaultScope = getChatState(chatState).isStreaming || getChatState(chatState).editing != null

                        ChatInputHandler.bind(composer, defaultScope, null, null, composer2, 0)

                        val personalizationText = inputText.value as String

                        // textFromAd is true while streaming or loading, and is passed as the
                        // third input-bar argument.
                        val textFromAd = if (getChatState(chatState).isStreaming || getChatState(chatState).isLoading) {
                            true
                        } else {
                            false
                        }
                        // currentActivity is false when S5.n_2.D0 returns true for the text and
                        // there are no attachments; otherwise it is !isLoading. For example, D0
                        // true with one attachment while not loading gives true, and D0 false
                        // while loading gives false.
                        val isTruncated = S5.n_2.D0(inputText.value as String)
                        val ad = attachments
                        val currentActivity = if (!isTruncated || !ad.isEmpty()) {
                            !getChatState(chatState).isLoading
                        } else {
                            false
                        }

                        // states is true whenever at least one attachment is present.
                        val states = !ad.isEmpty()
                        val getQuotaStatus = getChatState(chatState).projectName
                        // content_dailyLimitCount and content_rollingCount both equal
                        // conversationId == null and are passed as two separate input-bar
                        // arguments.
                        val content_dailyLimitCount = if (getChatState(chatState).conversationId == null) {
                            true
                        } else {
                            false
                        }
                        val rollingCountFlow = getChatState(chatState).lockedCloudChat
                        val content_rollingCount = getChatState(chatState).conversationId == null
                        // composerMode, lockedCloudChat and compareModel's label are passed
                        // through unchanged; the label is null when compareModel is null.
                        val content_rollingPct = getChatState(chatState).composerMode
                        val rolling: ChatModel? = getChatState(chatState).compareModel
                        val moderatorItems = rolling?.label

                        composer2.W(-540819745)
                        val b: (() -> Unit)?
                        if (getChatState(chatState).conversationId != null && !getChatState(chatState).lockedCloudChat && !getChatState(chatState).messages.isEmpty()) {
                            // b needs a conversation id, an unlocked chat and at least one
                            // message. For example, an unlocked chat with an id but no messages
                            // gets null here, while c and subAgentContent are still set.
                            composer2.W(-540816904)
                            val content_deletedIds = composer2.f(chatState)
                            var content_onDelete = composer2.N()
                            if (content_deletedIds || content_onDelete === emptyMarker) {
                                // ResetAction2 captures pendingEdit and pendingDelete but is keyed
                                // only on chatState.
                                content_onDelete = ResetAction2(chatState, pendingEdit, pendingDelete, 1)
                                composer2.g0(content_onDelete)
                            }
                            b = content_onDelete as () -> Unit
                            composer2.t()
                        } else {
                            b = null
                        }
                        composer2.t()

                        // The pinned flag and whether archivedAt is set are passed as two
                        // Booleans.
                        val content_shareableMessages = getChatState(chatState).isPinned
                        val exportFormats = getChatState(chatState).archivedAt != null
                        composer2.W(-540810177)
                        val c: (() -> Unit)?
                        if (getChatState(chatState).conversationId != null && !getChatState(chatState).lockedCloudChat) {
                            // c uses ChatActions(actions, 2) and the next block uses
                            // ChatActions(actions, 3). Both share the id-and-not-locked condition
                            // and are null otherwise.
                            composer2.W(-540808359)
                            val renameTitle = composer2.h(actions)
                            var displayMetadata = composer2.N()
                            if (renameTitle || displayMetadata === emptyMarker) {
                                displayMetadata = ChatActions(actions, 2)
                                composer2.g0(displayMetadata)
                            }
                            c = displayMetadata as () -> Unit
                            composer2.t()
                        } else {
                            c = null
                        }
                        composer2.t()
                        composer2.W(-540805853)
                        val subAgentContent: (() -> Unit)?
                        if (getChatState(chatState).conversationId != null && !getChatState(chatState).lockedCloudChat) {
                            composer2.W(-540804035)
                            val d = composer2.h(actions)
                            var onShareTap = composer2.N()
                            if (d || onShareTap === emptyMarker) {
                                onShareTap = ChatActions(actions, 3)
                                composer2.g0(onShareTap)
                            }
                            subAgentContent = onShareTap as () -> Unit
                            composer2.t()
                        } else {
                            subAgentContent = null
                        }
                        composer2.t()

                        // This reads the isStreaming holder field, not the chat state's
                        // isStreaming flag used above; it must hold a Boolean.
                        val maxValue = isStreaming.value as Boolean

                        // The input bar modifier applies app.work.A.g with 0.4F, 0.42F, 48f and
                        // 16f, then a_2.l with 20f, 14f, 20f and 22f, then the same two wrappers
                        // used for the voice screen.
                        val inputModifier = C.b_2.h(
                            C.b_2.j(
                                androidx.compose.foundation.layout.a_2.l(
                                    app.work.A.g(baseModifier, 0.4F, 0.42F, 48f, 16f),
                                    horizontalPadding,
                                    14f,
                                    horizontalPadding,
                                    22f
                                )
                            )
                        )

                        composer2.W(-540954732)
                        var pinnedEntryIterator = composer2.N()
                        // StateSetter(4, inputText) is stored once, like the empty-state setter
                        // with 5. It is passed to the input bar right after the text.
                        if (pinnedEntryIterator === emptyMarker) {
                            pinnedEntryIterator = StateSetter(4, inputText)
                            composer2.g0(pinnedEntryIterator)
                        }
                        val content_containsHttpsPrefix2 = pinnedEntryIterator as (Any?) -> Unit
                        composer2.t()

                        composer2.W(-540942804)
                        // MessageSendAction is rebuilt when chatState, context, onAction,
                        // preferences or actions reports a change. It also captures attachments,
                        // inputText and menuState, which are not checked.
                        val content_containsMalformedUrl = composer2.f(chatState) or composer2.h(content_lightning) or composer2.f(lightning)
                        val content_trimmedName = content_containsMalformedUrl or composer2.h(preferences) or composer2.h(actions)

                        var content_trimmedName2 = composer2.N()
                        if (content_trimmedName || content_trimmedName2 === emptyMarker) {
                            content_trimmedName2 = MessageSendAction(ad, preferences, actions, chatState, inputText, content_lightning, lightning, menuState)
                            composer2.g0(content_trimmedName2)
                        }
                        val content_longPressConsumed = content_trimmedName2 as () -> Unit
                        composer2.t()

                        composer2.W(-540801763)
                        val content_shouldClear = composer2.h(actions)
                        var shouldSend = composer2.N()
                        if (content_shouldClear || shouldSend === emptyMarker) {
                            shouldSend = ChatActions(actions, 5)
                            composer2.g0(shouldSend)
                        }
                        val currentUID = shouldSend as () -> Unit
                        composer2.t()

                        composer2.W(-540799769)
                        // onCopy, onEdit, onRegenerate and onSelect are each wrapped in
                        // PermissionRequestAction with 5, 6, 7 and 8, and each wrapper is cached
                        // on its own callback.
                        val content_copied = composer2.h(onCopy)
                        var content_participantCounts = composer2.N()
                        if (content_copied || content_participantCounts === emptyMarker) {
                            content_participantCounts = PermissionRequestAction(onCopy, 5)
                            composer2.g0(content_participantCounts)
                        }
                        val content_participantIds = content_participantCounts as () -> Unit
                        composer2.t()

                        composer2.W(-540796402)
                        val content_autoScroll = composer2.h(onEdit)
                        var autoScrollJob = composer2.N()
                        if (content_autoScroll || autoScrollJob === emptyMarker) {
                            autoScrollJob = PermissionRequestAction(onEdit, 6)
                            composer2.g0(autoScrollJob)
                        }
                        val content_startListening = autoScrollJob as () -> Unit
                        composer2.t()

                        // ChatToolbarContent(ad, inputText) is wrapped by Z.b_2.c with key
                        // -816628189 on every pass, with no N() check.
                        val attachmentRow = Z.b_2.c(-816628189, ChatToolbarContent(ad, inputText), composer2)

                        composer2.W(-540873477)
                        val currentFolder = composer2.h(onRegenerate)
                        var target = composer2.N()
                        if (currentFolder || target === emptyMarker) {
                            target = PermissionRequestAction(onRegenerate, 7)
                            composer2.g0(target)
                        }
                        val onEditMessage = target as () -> Unit
                        composer2.t()

                        composer2.W(-540867330)
                        // ChatActions2 is used three times, with 24, 25 and 26. The first is keyed
                        // on context and onOpenUrl but also captures uploadState. The second is
                        // keyed only on appContext. The third checks navController,
                        // conversationRef and isStreaming.
                        val content_configService = composer2.h(content_lightning) or composer2.h(onOpenUrl)
                        var bootStatus = composer2.N()
                        if (content_configService || bootStatus === emptyMarker) {
                            bootStatus = ChatActions2(content_lightning, onOpenUrl, uploadState, 24)
                            composer2.g0(bootStatus)
                        }
                        val topicCreationLauncher = bootStatus as () -> Unit
                        composer2.t()

                        composer2.W(-540863134)
                        val currentTopic = composer2.h(onSelect)
                        var content_shouldCancelJob = composer2.N()
                        if (currentTopic || content_shouldCancelJob === emptyMarker) {
                            content_shouldCancelJob = PermissionRequestAction(onSelect, 8)
                            composer2.g0(content_shouldCancelJob)
                        }
                        val onPhotos = content_shouldCancelJob as () -> Unit
                        composer2.t()

                        composer2.W(-540854795)
                        val inputMaterial = composer2.h(actions)
                        var sendStatus = composer2.N()
                        if (inputMaterial || sendStatus === emptyMarker) {
                            // ChatActions3 is used with focusState and 0, and with scrollToEnd and
                            // 1; each is keyed only on actions.
                            sendStatus = ChatActions3(actions, focusState, 0)
                            composer2.g0(sendStatus)
                        }
                        val hideBottomSheet = sendStatus as () -> Unit
                        composer2.t()

                        composer2.W(-540847713)
                        // ToggleCallback is keyed on pendingMessage, composer and actions, and
                        // captures exactly those three.
                        val content_headerScrollState = composer2.f(pendingMessage) or composer2.h(composer) or composer2.h(actions)
                        var onDismiss = composer2.N()
                        if (content_headerScrollState || onDismiss === emptyMarker) {
                            onDismiss = ToggleCallback(composer, actions, pendingMessage, 1)
                            composer2.g0(onDismiss)
                        }
                        val onDismissAction = onDismiss as (Any?) -> Unit
                        composer2.t()

                        composer2.W(-540841580)
                        val sideEffectScroll = composer2.h(actions)
                        var scrollCallback = composer2.N()
                        if (sideEffectScroll || scrollCallback === emptyMarker) {
                            scrollCallback = ChatActions3(actions, scrollToEnd, 1)
                            composer2.g0(scrollCallback)
                        }
                        val content_keyAnchor = scrollCallback as () -> Unit
                        composer2.t()

                        composer2.W(-540838417)
                        val autoScrollEnabled = composer2.h(appContext)
                        var content_showCollections = composer2.N()
                        if (autoScrollEnabled || content_showCollections === emptyMarker) {
                            content_showCollections = ChatActions2(appContext, inputText, clipboardState, 25)
                            composer2.g0(content_showCollections)
                        }
                        val startDestinationBookFilter = content_showCollections as () -> Unit
                        composer2.t()

                        composer2.W(-540826079)
                        val content_cachedChunk = composer2.h(actions)
                        var content_historyContext = composer2.N()
                        if (content_cachedChunk || content_historyContext === emptyMarker) {
                            // ChatInputHandler(actions, 1) is keyed on actions. The same class's
                            // bind was called above with the composer field.
                            content_historyContext = ChatInputHandler(actions, 1)
                            composer2.g0(content_historyContext)
                        }
                        val drawerManager = content_historyContext as (Any?) -> Unit

                        // The next three values come from ComposeHelpers.startGroupAndRemember and
                        // are built only when the result is emptyMarker. FlagSetter(4,
                        // autoScroll), BlockPasteHandler(ad, 0) and FlagSetter(5, resendState)
                        // therefore each keep the holders from their first pass.
                        var content_scope = ComposeHelpers.startGroupAndRemember(-540821893, composer2)
                        if (content_scope === emptyMarker) {
                            content_scope = FlagSetter(4, autoScroll)
                            composer2.g0(content_scope)
                        }
                        val handleTitleSideEffects = content_scope as () -> Unit

                        var disposeMediaPlayer = ComposeHelpers.startGroupAndRemember(-540882723, composer2)
                        if (disposeMediaPlayer === emptyMarker) {
                            disposeMediaPlayer = BlockPasteHandler(ad, 0)
                            composer2.g0(disposeMediaPlayer)
                        }
                        val statusAction = disposeMediaPlayer as (Any?) -> Unit

                        var content_uiSettings = ComposeHelpers.startGroupAndRemember(-540791403, composer2)
                        if (content_uiSettings === emptyMarker) {
                            content_uiSettings = FlagSetter(5, resendState)
                            composer2.g0(content_uiSettings)
                        }
                        val uid = content_uiSettings as () -> Unit
                        composer2.t()

                        composer2.W(-540783654)
                        val content_currentStyle = composer2.h(appContext)
                        var modifiers = composer2.N()
                        if (content_currentStyle || modifiers === emptyMarker) {
                            // ChatInputOverlays(appContext, ad, 8) is keyed on appContext only,
                            // while also capturing attachments.
                            modifiers = ChatInputOverlays(appContext, ad, 8)
                            composer2.g0(modifiers)
                        }
                        val initialName = modifiers as () -> Unit
                        composer2.t()

                        composer2.W(-540726822)
                        val content_lastDiff = composer2.h(navController) or composer2.h(conversationRef) or composer2.f(isStreaming)
                        var content_appearanceComposable = composer2.N()
                        if (content_lastDiff || content_appearanceComposable === emptyMarker) {
                            content_appearanceComposable = ChatActions2(navController, conversationRef, isStreaming, 26)
                            composer2.g0(content_appearanceComposable)
                        }
                        val saveChanges = content_appearanceComposable as () -> Unit
                        composer2.t()

                        // The input bar takes forty values before the composer, all positional.
                        // Many neighbours share a type, such as the two conversationId == null
                        // flags, the nullable c, subAgentContent and b, and many () -> Unit
                        // actions. A swapped pair would still compile.
                        VoiceProviderActions.inputBar(
                            personalizationText,
                            content_containsHttpsPrefix2,
                            textFromAd,
                            currentActivity,
                            content_longPressConsumed,
                            currentUID,
                            content_participantIds,
                            inputModifier,
                            content_startListening,
                            states,
                            attachmentRow,
                            onEditMessage,
                            topicCreationLauncher,
                            onPhotos,
                            getQuotaStatus,
                            content_dailyLimitCount,
                            hideBottomSheet,
                            rollingCountFlow,
                            content_rollingCount,
                            onDismissAction,
                            content_shareableMessages,
                            exportFormats,
                            c,
                            subAgentContent,
                            content_keyAnchor,
                            startDestinationBookFilter,
                            content_rollingPct,
                            drawerManager,
                            moderatorItems,
                            handleTitleSideEffects,
                            b,
                            onFeedback,
                            statusAction,
                            onBack,
                            uid,
                            initialName,
                            maxValue,
                            saveChanges,
                            onClose,
                            null,
                            composer2,
                            432
                        )

                        composer2.t()
                    }

                    // Final call after either branch, once the voice screen or input area has been
                    // placed as the last child of the outer container.
                    composer2.s()
    }
}
