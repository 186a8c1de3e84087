/*
 * Builds one chat screen from two child bodies. Its constructor takes the chat view models,
 * coroutine scope, state holders, callbacks, contexts and activity launchers, and each call that
 * is not skipped passes them on. ChatScreenContent receives seventeen of these values and
 * ChatScreenContent3 receives fifty-one. Each child goes through Z.b_2.c, and the ComposableLambda
 * results are handed to O.H_2.a along with the palette's bg colour and a new C.D_2. Nine values go
 * to both children: viewModel, cloudKey, scope, onRetry, navState, sendState, showAttachments,
 * focusRequest and dialogState. Both children therefore work on the same objects.
 */
package app.chat4;

import android.content.Context;
import com.ixrovio.rai.data.models.MessageEntity;
import kotlin.jvm.functions.Function1;
import app.cloudkey.CloudKeyViewModel;
import app.theme.RaiPalette;
import app.theme.ThemeLocals;
import app.chat2.ChatSettingsRepository;
import app.chat2.FollowUpSet;

/**
 * All fields are final and set once by the constructor, and invoke reads them on every call.
 * Replacing a value needs a new instance. The contents of the MutableState, State and
 * SnapshotStateList fields can still change between calls.
 */
public final class ChatScreenContent4 implements K5.d_2 {
    /**
     * A boxed Boolean, so it can hold null. It is passed unchanged as ChatScreenContent's first
     * argument and nowhere else.
     */
    public final Boolean visible;
    /**
     * Given to both children: as ChatScreenContent's second argument and, through the local
     * coroutineScope2, as ChatScreenContent3's twentieth.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Typed DrawerState. Only ChatScreenContent receives it, as its third argument.
     */
    public final androidx.compose.material3.DrawerState flowSource;
    /**
     * Shared state holder: the fourth argument of ChatScreenContent and the sixteenth of
     * ChatScreenContent3, so both children see the same holder.
     */
    public final androidx.compose.runtime.MutableState sendState;
    public final CloudKeyViewModel cloudKey;
    /**
     * Both children get this same ChatViewModel2. It is the sixth argument of ChatScreenContent
     * and the second of ChatScreenContent3.
     */
    public final ChatViewModel2 viewModel;
    public final kotlin.jvm.functions.Function0 onStop;
    /**
     * Only ChatScreenContent receives homeViewModel; ChatScreenContent3 does not.
     */
    public final HomeViewModel homeViewModel;
    /**
     * Passed to both children: directly as ChatScreenContent's ninth argument and, through the
     * local function05, as ChatScreenContent3's eighteenth.
     */
    public final kotlin.jvm.functions.Function0 onRetry;
    /**
     * pendingEdit, modelPicker, showSettings and uiState go only to ChatScreenContent.
     */
    public final androidx.compose.runtime.MutableState pendingEdit;
    public final androidx.compose.runtime.MutableState modelPicker;
    public final androidx.compose.runtime.MutableState showSettings;
    /**
     * Shared: ChatScreenContent gets it as its thirteenth argument and ChatScreenContent3 as its
     * twenty-sixth, through the local mutableState18.
     */
    public final androidx.compose.runtime.MutableState showAttachments;
    /**
     * navState is the fourteenth argument of ChatScreenContent but the fourth of
     * ChatScreenContent3, right after showHeader.
     */
    public final androidx.compose.runtime.MutableState navState;
    public final androidx.compose.runtime.MutableState uiState;
    /**
     * focusRequest and dialogState go to both children. In ChatScreenContent3 they are the
     * twenty-seventh and fiftieth arguments, read through the locals mutableState19 and
     * mutableState27.
     */
    public final androidx.compose.runtime.MutableState focusRequest;
    public final androidx.compose.runtime.MutableState dialogState;
    /**
     * First argument of ChatScreenContent3; it is not given to ChatScreenContent.
     */
    public final RealtimeVoiceViewModel voiceViewModel;
    public final boolean showHeader;
    /**
     * Two separate Context fields are kept: context is ChatScreenContent3's fifth argument and
     * appContext its seventeenth.
     */
    public final Context context;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onClear;
    /**
     * An observable Compose list passed as ChatScreenContent3's ninth argument. Its entries can
     * change between calls without a new instance.
     */
    public final androidx.compose.runtime.snapshots.SnapshotStateList attachments;
    public final androidx.compose.ui.focus.FocusManager focusOwner;
    /**
     * The five launchers are ChatScreenContent3's eleventh to fifteenth arguments, in this field
     * order. The constructor takes them as permissionLauncher to permissionLauncher5, so their
     * roles rest on position alone.
     */
    public final androidx.activity.result.ActivityResultLauncher cameraLauncher;
    public final androidx.activity.result.ActivityResultLauncher micLauncher;
    public final androidx.activity.result.ActivityResultLauncher fileLauncher;
    public final androidx.activity.result.ActivityResultLauncher imageLauncher;
    public final androidx.activity.result.ActivityResultLauncher pickerLauncher;
    public final Context appContext;
    public final kotlin.jvm.functions.Function0 onRename;
    public final ChatSettingsRepository settings;
    public final androidx.compose.runtime.MutableState isRecording;
    public final kotlin.jvm.functions.Function0 onReport;
    /**
     * Typed LazyListState. It is passed unchanged as ChatScreenContent3's twenty-fourth argument.
     */
    public final androidx.compose.foundation.lazy.LazyListState theme;
    public final Function1 onAction;
    public final boolean isLandscape;
    public final FollowUpSet followUps;
    public final MessageEntity message;
    public final boolean isOffline;
    public final boolean isEditing;
    public final boolean canRegenerate;
    public final Function1 onSelect;
    public final androidx.compose.runtime.MutableState isScrolling;
    public final androidx.compose.runtime.MutableState showDialog;
    public final androidx.compose.runtime.MutableState errorText;
    public final androidx.compose.runtime.MutableState pendingDelete;
    /**
     * A read-only State rather than a MutableState. It is passed as ChatScreenContent3's
     * thirty-ninth argument, just before depth.
     */
    public final androidx.compose.runtime.State historyState;
    public final int depth;
    public final androidx.compose.runtime.MutableState searchText;
    public final androidx.compose.runtime.MutableState selection;
    public final androidx.compose.runtime.MutableState hasFocus;
    public final androidx.compose.runtime.MutableState inputHeight;
    public final androidx.compose.runtime.MutableState keyboardOpen;
    public final androidx.compose.runtime.MutableState dragState;
    public final androidx.compose.runtime.MutableState reaction;
    public final androidx.compose.runtime.MutableState memo;
    /**
     * These are not passed in field order. ChatScreenContent3 gets memo as its forty-eighth
     * argument, isLoadingMore as its forty-ninth, and lastSeen last, with dialogState between
     * them.
     */
    public final androidx.compose.runtime.MutableState isLoadingMore;
    public final androidx.compose.runtime.MutableState lastSeen;

    /**
     * Stores every argument in a field without checks, so null references pass straight through.
     * The twenty-four MutableState parameters are matched to fields by position only: for example,
     * mutableState10 becomes isRecording and mutableState24 becomes lastSeen. Because all of them
     * share one type, a caller that swaps two of them still compiles.
     */
    public ChatScreenContent4(Boolean bool, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.material3.DrawerState chatFlowSource, androidx.compose.runtime.MutableState mutableState, CloudKeyViewModel cloudKeyViewModel, ChatViewModel2 chatViewModel2, kotlin.jvm.functions.Function0 function0, HomeViewModel homeViewModel, kotlin.jvm.functions.Function0 function02, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6, androidx.compose.runtime.MutableState mutableState7, androidx.compose.runtime.MutableState mutableState8, androidx.compose.runtime.MutableState mutableState9, RealtimeVoiceViewModel realtimeVoiceViewModel, boolean z, Context context, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, androidx.compose.runtime.snapshots.SnapshotStateList attachmentList, androidx.compose.ui.focus.FocusManager focusOwner, androidx.activity.result.ActivityResultLauncher permissionLauncher, androidx.activity.result.ActivityResultLauncher permissionLauncher2, androidx.activity.result.ActivityResultLauncher permissionLauncher3, androidx.activity.result.ActivityResultLauncher permissionLauncher4, androidx.activity.result.ActivityResultLauncher permissionLauncher5, Context context2, kotlin.jvm.functions.Function0 function05, ChatSettingsRepository chatSettingsRepository, androidx.compose.runtime.MutableState mutableState10, kotlin.jvm.functions.Function0 function06, androidx.compose.foundation.lazy.LazyListState chatTheme, Function1 function1, boolean z2, FollowUpSet followUpSet, MessageEntity messageEntity, boolean z3, boolean z4, boolean z5, Function1 function12, androidx.compose.runtime.MutableState mutableState11, androidx.compose.runtime.MutableState mutableState12, androidx.compose.runtime.MutableState mutableState13, androidx.compose.runtime.MutableState mutableState14, androidx.compose.runtime.State composeState, int i, androidx.compose.runtime.MutableState mutableState15, androidx.compose.runtime.MutableState mutableState16, androidx.compose.runtime.MutableState mutableState17, androidx.compose.runtime.MutableState mutableState18, androidx.compose.runtime.MutableState mutableState19, androidx.compose.runtime.MutableState mutableState20, androidx.compose.runtime.MutableState mutableState21, androidx.compose.runtime.MutableState mutableState22, androidx.compose.runtime.MutableState mutableState23, androidx.compose.runtime.MutableState mutableState24) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Same skip rule as elsewhere: when the low two bits equal 2 and composer.getSkipping() holds, only
        // composer.skipToGroupEnd() runs and neither child is built.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Reads the bg colour from the ThemeLocals.LocalPalette composition local through
            // composer.consume. The long goes to O.H_2.a as its seventh argument.
            long j = ((RaiPalette) composer.consume(ThemeLocals.LocalPalette)).bg;
            // A new C.D_2 is made on every call that is not skipped, with nothing remembered here.
            // It becomes O.H_2.a's ninth argument.
            C.D_2 sheetState = new C.D_2();
            // Fields are copied to locals only to build the two argument lists; reading the fields
            // directly would give the same values.
            androidx.compose.runtime.MutableState mutableState = this.navState;
            androidx.compose.runtime.MutableState mutableState2 = this.sendState;
            CloudKeyViewModel cloudKeyViewModel = this.cloudKey;
            ChatViewModel2 chatViewModel2 = this.viewModel;
            HomeViewModel homeViewModel = this.homeViewModel;
            androidx.compose.runtime.MutableState mutableState3 = this.focusRequest;
            androidx.compose.runtime.MutableState mutableState4 = this.dialogState;
            Boolean bool = this.visible;
            kotlinx.coroutines.CoroutineScope coroutineScope = this.scope;
            androidx.compose.material3.DrawerState chatFlowSource = this.flowSource;
            kotlin.jvm.functions.Function0 function0 = this.onStop;
            kotlin.jvm.functions.Function0 function02 = this.onRetry;
            androidx.compose.runtime.MutableState mutableState5 = this.pendingEdit;
            androidx.compose.runtime.MutableState mutableState6 = this.modelPicker;
            androidx.compose.runtime.MutableState mutableState7 = this.showSettings;
            androidx.compose.runtime.MutableState mutableState8 = this.showAttachments;
            androidx.compose.runtime.MutableState mutableState9 = this.uiState;
            // The ChatScreenContent body goes through Z.b_2.c with a fixed int and the composer.
            // The ComposableLambda result becomes O.H_2.a's second argument.
            androidx.compose.runtime.internal.ComposableLambda composableLambdaComposableLambda = Z.b_2.c(507035256, new ChatScreenContent(bool, coroutineScope, chatFlowSource, mutableState2, cloudKeyViewModel, chatViewModel2, function0, homeViewModel, function02, mutableState5, mutableState6, mutableState7, mutableState8, mutableState, mutableState9, mutableState3, mutableState4), composer);
            // Local names here are numbered separately from the constructor's parameters. For
            // example, this mutableState10 holds isLoadingMore, while the constructor's
            // mutableState10 is isRecording, so match values by field rather than by local name.
            androidx.compose.runtime.MutableState mutableState10 = this.isLoadingMore;
            RealtimeVoiceViewModel realtimeVoiceViewModel = this.voiceViewModel;
            ChatSettingsRepository chatSettingsRepository = this.settings;
            androidx.compose.runtime.MutableState mutableState11 = this.isRecording;
            androidx.compose.runtime.MutableState mutableState12 = this.showDialog;
            androidx.compose.runtime.MutableState mutableState13 = this.errorText;
            androidx.compose.runtime.MutableState mutableState14 = this.pendingDelete;
            androidx.compose.runtime.MutableState mutableState15 = this.searchText;
            androidx.compose.runtime.MutableState mutableState16 = this.hasFocus;
            androidx.compose.runtime.MutableState mutableState17 = this.lastSeen;
            boolean z = this.showHeader;
            Context context = this.context;
            kotlin.jvm.functions.Function0 function03 = this.onDismiss;
            kotlin.jvm.functions.Function0 function04 = this.onClear;
            androidx.compose.runtime.snapshots.SnapshotStateList attachmentList = this.attachments;
            androidx.compose.ui.focus.FocusManager focusOwner = this.focusOwner;
            androidx.activity.result.ActivityResultLauncher permissionLauncher = this.cameraLauncher;
            androidx.activity.result.ActivityResultLauncher permissionLauncher2 = this.micLauncher;
            androidx.activity.result.ActivityResultLauncher permissionLauncher3 = this.fileLauncher;
            androidx.activity.result.ActivityResultLauncher permissionLauncher4 = this.imageLauncher;
            androidx.activity.result.ActivityResultLauncher permissionLauncher5 = this.pickerLauncher;
            Context context2 = this.appContext;
            // Here function05 holds onRetry and function06 holds onRename, unlike the
            // constructor's parameters of the same names.
            kotlin.jvm.functions.Function0 function05 = this.onRetry;
            kotlin.jvm.functions.Function0 function06 = this.onRename;
            kotlinx.coroutines.CoroutineScope coroutineScope2 = this.scope;
            kotlin.jvm.functions.Function0 function07 = this.onReport;
            androidx.compose.foundation.lazy.LazyListState chatTheme = this.theme;
            Function1 function1 = this.onAction;
            androidx.compose.runtime.MutableState mutableState18 = this.showAttachments;
            androidx.compose.runtime.MutableState mutableState19 = this.focusRequest;
            boolean z2 = this.isLandscape;
            FollowUpSet followUpSet = this.followUps;
            MessageEntity messageEntity = this.message;
            boolean z3 = this.isOffline;
            boolean z4 = this.isEditing;
            boolean z5 = this.canRegenerate;
            Function1 function12 = this.onSelect;
            androidx.compose.runtime.MutableState mutableState20 = this.isScrolling;
            androidx.compose.runtime.State composeState = this.historyState;
            int i = this.depth;
            androidx.compose.runtime.MutableState mutableState21 = this.selection;
            androidx.compose.runtime.MutableState mutableState22 = this.inputHeight;
            androidx.compose.runtime.MutableState mutableState23 = this.keyboardOpen;
            androidx.compose.runtime.MutableState mutableState24 = this.dragState;
            androidx.compose.runtime.MutableState mutableState25 = this.reaction;
            androidx.compose.runtime.MutableState mutableState26 = this.memo;
            androidx.compose.runtime.MutableState mutableState27 = this.dialogState;
            // One call hands O.H_2.a both children and the colour, with ChatScreenContent3 as its
            // tenth argument after its own Z.b_2.c step. That constructor's argument list is
            // positional and many entries share the MutableState type. Any change to its parameter
            // order must be mirrored here exactly. The trailing int constant is passed through
            // unchanged.
            O.H_2.a(null, composableLambdaComposableLambda, null, null, null, 0, j, 0L, sheetState, Z.b_2.c(-1383453619, new ChatScreenContent3(realtimeVoiceViewModel, chatViewModel2, z, mutableState, context, function03, function04, cloudKeyViewModel, attachmentList, focusOwner, permissionLauncher, permissionLauncher2, permissionLauncher3, permissionLauncher4, permissionLauncher5, mutableState2, context2, function05, function06, coroutineScope2, chatSettingsRepository, mutableState11, function07, chatTheme, function1, mutableState18, mutableState19, z2, followUpSet, messageEntity, z3, z4, z5, function12, mutableState20, mutableState12, mutableState13, mutableState14, composeState, i, mutableState15, mutableState21, mutableState16, mutableState22, mutableState23, mutableState24, mutableState25, mutableState26, mutableState10, mutableState27, mutableState17), composer), composer, 805306416);
        }
        // Both branches return the same x5.z_2.a value, so the caller gets no result from this
        // body.
        return x5.z_2.a;
    }
}
