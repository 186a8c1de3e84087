package app.chat4;

import android.content.Context;
import com.ixrovio.rai.data.models.MessageEntity;
import kotlin.jvm.functions.Function1;
import app.cloudkey.CloudKeyViewModel;
import app.theme.RaiPalette;
import app.theme.ThemeDefaults;
import app.chat2.ChatSettingsRepository;
import app.chat2.FollowUpSet;

/**
 * Holds every value the chat screen body needs and hands them on to two child lambdas. All fields
 * are final and only read.
 */
public final class ChatScreenContent4 implements K5.d_2 {
    public final Boolean visible;
    public final U5.A scope;
    public final O.m_2 flowSource;
    public final R.X_2 sendState;
    public final CloudKeyViewModel cloudKey;
    public final ChatViewModel2 viewModel;
    public final K5.a_2 onStop;
    public final HomeViewModel homeViewModel;
    public final K5.a_2 onRetry;
    public final R.X_2 pendingEdit;
    public final R.X_2 modelPicker;
    public final R.X_2 showSettings;
    public final R.X_2 showAttachments;
    public final R.X_2 navState;
    public final R.X_2 uiState;
    public final R.X_2 focusRequest;
    public final R.X_2 dialogState;
    public final RealtimeVoiceViewModel voiceViewModel;
    public final boolean showHeader;
    public final Context context;
    public final K5.a_2 onDismiss;
    public final K5.a_2 onClear;
    public final b0.p_2 attachments;
    public final i0.g_2 focusOwner;
    public final f.i_2 cameraLauncher;
    public final f.i_2 micLauncher;
    public final f.i_2 fileLauncher;
    public final f.i_2 imageLauncher;
    public final f.i_2 pickerLauncher;
    public final Context appContext;
    public final K5.a_2 onRename;
    public final ChatSettingsRepository settings;
    public final R.X_2 isRecording;
    public final K5.a_2 onReport;
    public final D.B_2 theme;
    public final Function1 onAction;
    public final boolean isLandscape;
    public final FollowUpSet followUps;
    public final MessageEntity message;
    public final boolean isOffline;
    public final boolean isEditing;
    public final boolean canRegenerate;
    public final Function1 onSelect;
    public final R.X_2 isScrolling;
    public final R.X_2 showDialog;
    public final R.X_2 errorText;
    public final R.X_2 pendingDelete;
    public final R.R0_2 historyState;
    public final int depth;
    public final R.X_2 searchText;
    public final R.X_2 selection;
    public final R.X_2 hasFocus;
    public final R.X_2 inputHeight;
    public final R.X_2 keyboardOpen;
    public final R.X_2 dragState;
    public final R.X_2 reaction;
    public final R.X_2 memo;
    public final R.X_2 isLoadingMore;
    public final R.X_2 lastSeen;

    /**
     * Callers must keep this exact positional order. Many neighbours share a type (R.X_2, K5.a_2,
     * f.i_2, boolean), so a swap still compiles but wires the wrong state.
     */
    public ChatScreenContent4(Boolean bool, U5.A coroutineScope, O.m_2 chatFlowSource, R.X_2 mutableState, CloudKeyViewModel cloudKeyViewModel, ChatViewModel2 chatViewModel2, K5.a_2 function0, HomeViewModel homeViewModel, K5.a_2 function02, R.X_2 mutableState2, R.X_2 mutableState3, R.X_2 mutableState4, R.X_2 mutableState5, R.X_2 mutableState6, R.X_2 mutableState7, R.X_2 mutableState8, R.X_2 mutableState9, RealtimeVoiceViewModel realtimeVoiceViewModel, boolean z, Context context, K5.a_2 function03, K5.a_2 function04, b0.p_2 attachmentList, i0.g_2 focusOwner, f.i_2 permissionLauncher, f.i_2 permissionLauncher2, f.i_2 permissionLauncher3, f.i_2 permissionLauncher4, f.i_2 permissionLauncher5, Context context2, K5.a_2 function05, ChatSettingsRepository chatSettingsRepository, R.X_2 mutableState10, K5.a_2 function06, D.B_2 chatTheme, Function1 function1, boolean z2, FollowUpSet followUpSet, MessageEntity messageEntity, boolean z3, boolean z4, boolean z5, Function1 function12, R.X_2 mutableState11, R.X_2 mutableState12, R.X_2 mutableState13, R.X_2 mutableState14, R.R0_2 composeState, int i, R.X_2 mutableState15, R.X_2 mutableState16, R.X_2 mutableState17, R.X_2 mutableState18, R.X_2 mutableState19, R.X_2 mutableState20, R.X_2 mutableState21, R.X_2 mutableState22, R.X_2 mutableState23, R.X_2 mutableState24) {
        this.visible = bool;
        this.scope = coroutineScope;
        this.flowSource = chatFlowSource;
        this.sendState = mutableState;
        this.cloudKey = cloudKeyViewModel;
        this.viewModel = chatViewModel2;
        this.onStop = function0;
        this.homeViewModel = homeViewModel;
        this.onRetry = function02;
        this.pendingEdit = mutableState2;
        this.modelPicker = mutableState3;
        this.showSettings = mutableState4;
        this.showAttachments = mutableState5;
        this.navState = mutableState6;
        this.uiState = mutableState7;
        this.focusRequest = mutableState8;
        this.dialogState = mutableState9;
        this.voiceViewModel = realtimeVoiceViewModel;
        this.showHeader = z;
        this.context = context;
        this.onDismiss = function03;
        this.onClear = function04;
        this.attachments = attachmentList;
        this.focusOwner = focusOwner;
        this.cameraLauncher = permissionLauncher;
        this.micLauncher = permissionLauncher2;
        this.fileLauncher = permissionLauncher3;
        this.imageLauncher = permissionLauncher4;
        this.pickerLauncher = permissionLauncher5;
        this.appContext = context2;
        this.onRename = function05;
        this.settings = chatSettingsRepository;
        this.isRecording = mutableState10;
        this.onReport = function06;
        this.theme = chatTheme;
        this.onAction = function1;
        this.isLandscape = z2;
        this.followUps = followUpSet;
        this.message = messageEntity;
        this.isOffline = z3;
        this.isEditing = z4;
        this.canRegenerate = z5;
        this.onSelect = function12;
        this.isScrolling = mutableState11;
        this.showDialog = mutableState12;
        this.errorText = mutableState13;
        this.pendingDelete = mutableState14;
        this.historyState = composeState;
        this.depth = i;
        this.searchText = mutableState15;
        this.selection = mutableState16;
        this.hasFocus = mutableState17;
        this.inputHeight = mutableState18;
        this.keyboardOpen = mutableState19;
        this.dragState = mutableState20;
        this.reaction = mutableState21;
        this.memo = mutableState22;
        this.isLoadingMore = mutableState23;
        this.lastSeen = mutableState24;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R.p_2 composer = (R.p_2) obj;
        // Same skip rule as elsewhere: when the low two bits equal 2 and composer.E() holds, only
        // composer.R() runs and neither child is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.R();
        } else {
            // bg is read from the palette on every pass, so a new palette reaches O.H_2.a on the
            // next pass.
            long j = ((RaiPalette) composer.k(ThemeDefaults.theme)).bg;
            // A new C.D_2 is built on each pass. It is not stored in the composer.
            C.D_2 sheetState = new C.D_2();
            R.X_2 mutableState = this.navState;
            R.X_2 mutableState2 = this.sendState;
            CloudKeyViewModel cloudKeyViewModel = this.cloudKey;
            ChatViewModel2 chatViewModel2 = this.viewModel;
            HomeViewModel homeViewModel = this.homeViewModel;
            R.X_2 mutableState3 = this.focusRequest;
            R.X_2 mutableState4 = this.dialogState;
            Boolean bool = this.visible;
            U5.A coroutineScope = this.scope;
            O.m_2 chatFlowSource = this.flowSource;
            K5.a_2 function0 = this.onStop;
            K5.a_2 function02 = this.onRetry;
            R.X_2 mutableState5 = this.pendingEdit;
            R.X_2 mutableState6 = this.modelPicker;
            R.X_2 mutableState7 = this.showSettings;
            R.X_2 mutableState8 = this.showAttachments;
            R.X_2 mutableState9 = this.uiState;
            // The order here follows the ChatScreenContent constructor, not the field order.
            // navState comes after showAttachments, then uiState, with focusRequest and
            // dialogState last. sendState, cloudKey, viewModel and scope go to both children as
            // the same objects.
            Z.a_2 composableLambdaComposableLambda = Z.b_2.c(507035256, new ChatScreenContent(bool, coroutineScope, chatFlowSource, mutableState2, cloudKeyViewModel, chatViewModel2, function0, homeViewModel, function02, mutableState5, mutableState6, mutableState7, mutableState8, mutableState, mutableState9, mutableState3, mutableState4), composer);
            R.X_2 mutableState10 = this.isLoadingMore;
            RealtimeVoiceViewModel realtimeVoiceViewModel = this.voiceViewModel;
            ChatSettingsRepository chatSettingsRepository = this.settings;
            R.X_2 mutableState11 = this.isRecording;
            R.X_2 mutableState12 = this.showDialog;
            R.X_2 mutableState13 = this.errorText;
            R.X_2 mutableState14 = this.pendingDelete;
            R.X_2 mutableState15 = this.searchText;
            R.X_2 mutableState16 = this.hasFocus;
            R.X_2 mutableState17 = this.lastSeen;
            boolean z = this.showHeader;
            Context context = this.context;
            K5.a_2 function03 = this.onDismiss;
            K5.a_2 function04 = this.onClear;
            b0.p_2 attachmentList = this.attachments;
            i0.g_2 focusOwner = this.focusOwner;
            f.i_2 permissionLauncher = this.cameraLauncher;
            f.i_2 permissionLauncher2 = this.micLauncher;
            f.i_2 permissionLauncher3 = this.fileLauncher;
            f.i_2 permissionLauncher4 = this.imageLauncher;
            f.i_2 permissionLauncher5 = this.pickerLauncher;
            Context context2 = this.appContext;
            K5.a_2 function05 = this.onRetry;
            K5.a_2 function06 = this.onRename;
            U5.A coroutineScope2 = this.scope;
            K5.a_2 function07 = this.onReport;
            D.B_2 chatTheme = this.theme;
            Function1 function1 = this.onAction;
            // showAttachments, focusRequest and dialogState are read again into new locals. These
            // are the same objects already given to ChatScreenContent, so both children share
            // them.
            R.X_2 mutableState18 = this.showAttachments;
            R.X_2 mutableState19 = this.focusRequest;
            boolean z2 = this.isLandscape;
            FollowUpSet followUpSet = this.followUps;
            MessageEntity messageEntity = this.message;
            boolean z3 = this.isOffline;
            boolean z4 = this.isEditing;
            boolean z5 = this.canRegenerate;
            Function1 function12 = this.onSelect;
            R.X_2 mutableState20 = this.isScrolling;
            R.R0_2 composeState = this.historyState;
            int i = this.depth;
            R.X_2 mutableState21 = this.selection;
            R.X_2 mutableState22 = this.inputHeight;
            R.X_2 mutableState23 = this.keyboardOpen;
            R.X_2 mutableState24 = this.dragState;
            R.X_2 mutableState25 = this.reaction;
            R.X_2 mutableState26 = this.memo;
            R.X_2 mutableState27 = this.dialogState;
            // ChatScreenContent3 is positional and its order differs from the fields. For example,
            // isLoadingMore sits just before dialogState, and lastSeen is last, so check its
            // constructor before moving anything. Here the ChatScreenContent lambda is the second
            // argument, bg the seventh, sheetState the ninth and the ChatScreenContent3 lambda the
            // tenth.
            O.H_2.a(null, composableLambdaComposableLambda, null, null, null, 0, j, 0L, sheetState, Z.b_2.c(-1383453619, new ChatScreenContent3(realtimeVoiceViewModel, chatViewModel2, z, mutableState, context, function03, function04, cloudKeyViewModel, attachmentList, focusOwner, permissionLauncher, permissionLauncher2, permissionLauncher3, permissionLauncher4, permissionLauncher5, mutableState2, context2, function05, function06, coroutineScope2, chatSettingsRepository, mutableState11, function07, chatTheme, function1, mutableState18, mutableState19, z2, followUpSet, messageEntity, z3, z4, z5, function12, mutableState20, mutableState12, mutableState13, mutableState14, composeState, i, mutableState15, mutableState21, mutableState16, mutableState22, mutableState23, mutableState24, mutableState25, mutableState26, mutableState10, mutableState27, mutableState17), composer), composer, 805306416);
        }
        return x5.z_2.a;
    }
}
