/*
 * Collects values from several flows into the realtime voice view model's UI state, and kind
 * chooses how each emitted value is read. The values are provider changes, recognizer states,
 * local and remote speaking flags, transcript chunks, and a boolean that stops or starts the
 * connect job. Every state change is a read, copy, compareAndSet loop on owner's MutableStateFlow,
 * retried until no other writer changed the value in between. The two private helpers build the
 * copies, changing only the named fields and carrying the rest over from the previous state.
 */
package app.chat4;

import app.speech.ErrorResult;
import app.speech.Paused;
import app.speech.PermissionEnum;
import app.speech.Running;
import app.speech.Starting;
import app.speech.TranscriptChunk;

import com.ixrovio.rai.data.models.VoiceProvider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ChatStateCollector implements FlowCollector {
    /**
     * Selects the branch in emit. 0 is a provider, 1 a recognizer state, 2 the local speaking
     * flag, 3 the remote speaking flag, 4 a transcript chunk, and any other value the
     * connect/timer boolean.
     */
    public final int kind;
    public final RealtimeVoiceViewModel owner;
    public ChatStateCollector(RealtimeVoiceViewModel owner, int kind) {
        this.owner = owner; this.kind = kind;
    }
    @Override
    public final Object emit(Object o, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                // A provider emitted while responding, connected or connecting is dropped rather
                // than stored, so it takes effect only if emitted again later.
                VoiceProvider voiceProvider = (VoiceProvider) o;
                RealtimeVoiceViewModel owner = this.owner;
                RealtimeVoiceUiState current = (RealtimeVoiceUiState) owner.getState().getValue();
                // The provider is only switched while no session is active
                if (!owner.getResponding() && !current.isConnected() && !current.isConnecting()) {
                    MutableStateFlow stateFlow;
                    Object expect;
                    RealtimeVoiceUiState previous;
                    // The value is reread on each pass so a concurrent write is kept. Only the
                    // provider changes; connection flags and error are passed back unchanged.
                    do {
                        stateFlow = owner.getState();
                        expect = stateFlow.getValue();
                        previous = (RealtimeVoiceUiState) expect;
                    } while (!stateFlow.compareAndSet(expect, with(previous, previous.isConnected(), previous.isConnecting(), previous.getError(), voiceProvider)));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Maps recognizer states to the connection flags. Paused gives false/false.
                // Running keeps connected and sets connecting true. Starting gives connected true
                // and connecting false. ErrorResult gives false/false with its message. The first
                // three clear the error, and a null provider keeps the current one.
                PermissionEnum recognizerState = (PermissionEnum) o;
                boolean paused = recognizerState instanceof Paused;
                RealtimeVoiceViewModel owner = this.owner;
                if (paused) {
                    MutableStateFlow stateFlow = owner.getState();
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), with((RealtimeVoiceUiState) expect, false, false, null, null))) {
                    }
                } else if (recognizerState instanceof Running) {
                    MutableStateFlow stateFlow = owner.getState();
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), with((RealtimeVoiceUiState) expect, ((RealtimeVoiceUiState) expect).isConnected(), true, null, null))) {
                    }
                } else if (recognizerState instanceof Starting) {
                    MutableStateFlow stateFlow = owner.getState();
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), with((RealtimeVoiceUiState) expect, true, false, null, null))) {
                    }
                } else {
                    if (!(recognizerState instanceof ErrorResult)) {
                        // Any other PermissionEnum subtype throws here, so a new subtype needs its
                        // own branch above.
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    MutableStateFlow stateFlow = owner.getState();
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), with((RealtimeVoiceUiState) expect, false, false, ((ErrorResult) recognizerState).getMessage(), null))) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Sets only the local speaking flag; the remote flag and transcript come from the
                // value being replaced.
                boolean bool2 = ((Boolean) o).booleanValue();
                MutableStateFlow stateFlow = this.owner.getState();
                Object expect;
                RealtimeVoiceUiState previous;
                do {
                    expect = stateFlow.getValue();
                    previous = (RealtimeVoiceUiState) expect;
                } while (!stateFlow.compareAndSet(expect, speaking(previous, bool2, previous.isRemoteSpeaking(), previous.getTranscript())));
                return Unit.INSTANCE;
            }
            case 3: {
                // Like kind 2, but sets the remote speaking flag and keeps the local one.
                boolean bool3 = ((Boolean) o).booleanValue();
                MutableStateFlow stateFlow = this.owner.getState();
                Object expect;
                while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), speaking((RealtimeVoiceUiState) expect, ((RealtimeVoiceUiState) expect).isSpeaking(), bool3, ((RealtimeVoiceUiState) expect).getTranscript()))) {
                }
                return Unit.INSTANCE;
            }
            case 4: {
                TranscriptChunk chunk = (TranscriptChunk) o;
                // Roles are compared exactly, so only the string "user" counts as the user. Every
                // other role takes the assistant path and the "RAI: " label.
                boolean fromUser = chunk.getRole().equals("user");
                String newText = chunk.getText();
                String userText = null;
                RealtimeVoiceViewModel owner = this.owner;
                if (fromUser) {
                    // flushTranscript is called before the user event is emitted.
                    owner.flushTranscript();
                    // Only a non-empty result from S5.n_2.f1 is emitted, as a ("user", text) pair.
                    // tryEmit does not suspend; the state transcript below still gets newText as
                    // received.
                    String trimmed = S5.n_2.f1(newText).toString();
                    if (trimmed.length() > 0) {
                        userText = trimmed;
                    }
                    if (userText != null) {
                        ((MutableSharedFlow) owner.getEvents()).tryEmit(new Pair("user", userText));
                    }
                } else {
                    // Assistant text goes into owner's transcript buffer as received. Each chunk
                    // cancels the previous flush job before launching a new one, so at most one
                    // job started here is pending at a time.
                    owner.getTranscript().append(newText);
                    Job localJob = owner.getFlushJob();
                    if (localJob != null) {
                        localJob.cancel(null);
                    }
                    owner.setFlushJob(U5.C_2.x(androidx.lifecycle.T_2.j(owner), null, null, (scope, c) -> new DelayedEditorRefresh(owner).run(c), 3));
                }
                MutableStateFlow stateFlow = owner.getState();
                Object expect;
                RealtimeVoiceUiState previous;
                String prefixRole;
                do {
                    expect = stateFlow.getValue();
                    previous = (RealtimeVoiceUiState) expect;
                    // The previous chunk's role is kept through getSessionId/setSessionId. A null
                    // value, as before any chunk, never counts as a change.
                    String lastRole = owner.getSessionId();
                    String role = chunk.getRole();
                    boolean roleChanged = lastRole != null && !lastRole.equals(role);
                    // A speaker label starts the transcript and every change of speaker
                    prefixRole = previous.getTranscript().length() == 0 ? role.equals("user") ? "You: " : "RAI: "
                            : roleChanged ? role.equals("user") ? "\n\nYou: " : "\n\nRAI: " : "";
                    // The role is stored on every pass, including passes whose compareAndSet
                    // fails, so a retried pass sees no role change. Example: transcript "You: hi",
                    // stored role user, assistant chunk "Hello" gives "You: hi\n\nRAI: Hello". A
                    // further assistant chunk " there" then adds no label.
                    owner.setSessionId(role);
                } while (!stateFlow.compareAndSet(expect, speaking(previous, previous.isSpeaking(), previous.isRemoteSpeaking(), previous.getTranscript() + prefixRole + newText)));
                return Unit.INSTANCE;
            }
            default: {
                // True cancels and clears the connect job. False starts a fresh TimerTickCoroutine
                // job, cancelling any earlier one first, but only while the state is connected;
                // otherwise false does nothing.
                boolean bool1 = ((Boolean) o).booleanValue();
                RealtimeVoiceViewModel owner = this.owner;
                if (bool1) {
                    Job localJob = owner.getConnectJob();
                    if (localJob != null) {
                        localJob.cancel(null);
                    }
                    owner.setConnectJob(null);
                } else if (((RealtimeVoiceUiState) owner.getState().getValue()).isConnected()) {
                    Job localJob2 = owner.getConnectJob();
                    if (localJob2 != null) {
                        localJob2.cancel(null);
                    }
                    owner.setConnectJob(U5.C_2.x(androidx.lifecycle.T_2.j(owner), null, null, (scope, c) -> TimerTickCoroutineKt.TimerTickCoroutine(owner, c), 3));
                }
                return Unit.INSTANCE;
            }
        }
    }

    /** [s] with the connection flags, error and provider given (the copies above that change those). */
    private static RealtimeVoiceUiState with(RealtimeVoiceUiState s, boolean connected, boolean connecting, String error, VoiceProvider provider) {
        // A null provider keeps the current one, which is how kind 1 passes it through. The error
        // is always replaced, so passing null clears it.
        return s.copy(connected, connecting, s.isSpeaking(), s.isRemoteSpeaking(), error, s.getConversationId(), s.getRoomName(), s.getTranscript(),
                s.getLatencyMs(), provider != null ? provider : s.getProvider(), s.getShowTranscript(), s.getShowVisualizer(), s.getIdleEnds(),
                s.isCheckingQuota(), s.getQuotaExceeded(), s.getDailySessionsUsed(), s.getDailySessionsLimit(), s.getDailyMinutesUsed(),
                s.getDailyMinutesLimit(), s.getMaxSessionMinutes());
    }

    /** [s] with the speaking flags and transcript given. */
    private static RealtimeVoiceUiState speaking(RealtimeVoiceUiState s, boolean speaking, boolean remote, String transcript) {
        // Used by kinds 2, 3 and 4; connection flags, error and provider are carried over.
        return s.copy(s.isConnected(), s.isConnecting(), speaking, remote, s.getError(), s.getConversationId(), s.getRoomName(), transcript,
                s.getLatencyMs(), s.getProvider(), s.getShowTranscript(), s.getShowVisualizer(), s.getIdleEnds(),
                s.isCheckingQuota(), s.getQuotaExceeded(), s.getDailySessionsUsed(), s.getDailySessionsLimit(), s.getDailyMinutesUsed(),
                s.getDailyMinutesLimit(), s.getMaxSessionMinutes());
    }
}
