package app.chat4;

import app.speech.ErrorResult;
import app.speech.Paused;
import app.speech.RecognizerState;
import app.speech.Running;
import app.speech.Starting;
import app.speech.TranscriptChunk;
import app.util.IllegalResultException;

import com.ixrovio.rai.data.models.VoiceProvider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * One collector class for several flows of the voice view model. kind selects which value type
 * emit expects and which part of the state it updates.
 */
public final class ChatStateCollector implements FlowCollector {
    public final int kind;
    public final RealtimeVoiceViewModel owner;
    public ChatStateCollector(RealtimeVoiceViewModel owner, int kind) {
        this.owner = owner; this.kind = kind;
    }
    @Override
    public final Object emit(Object o, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                VoiceProvider voiceProvider = (VoiceProvider) o;
                RealtimeVoiceViewModel owner = this.owner;
                VoiceSessionState current = (VoiceSessionState) owner.state.getValue();
                // The provider is only switched while no session is active
                if (!owner.responding && !current.isConnected && !current.isConnecting) {
                    X5.i0_2 stateFlow;
                    Object expect;
                    VoiceSessionState previous;
                    // Read, copy and compare-and-set retry until no other writer has changed the
                    // state in between, so concurrent updates are not lost. Every branch below
                    // uses the same loop.
                    do {
                        stateFlow = owner.state;
                        expect = stateFlow.getValue();
                        previous = (VoiceSessionState) expect;
                    } while (!stateFlow.compareAndSet(expect, VoiceSessionState.copy$default(previous, false, false, false, false, null, null, null, null, voiceProvider, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048063)));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Each recognizer state maps to the session flags. The error state also carries
                // its message into the copy.
                RecognizerState recognizerState = (RecognizerState) o;
                boolean paused = recognizerState instanceof Paused;
                RealtimeVoiceViewModel owner = this.owner;
                if (paused) {
                    X5.i0_2 stateFlow = owner.state;
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), VoiceSessionState.copy$default((VoiceSessionState) expect, false, false, false, false, null, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048556))) {
                    }
                } else if (recognizerState instanceof Running) {
                    X5.i0_2 stateFlow = owner.state;
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), VoiceSessionState.copy$default((VoiceSessionState) expect, false, true, false, false, null, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048557))) {
                    }
                } else if (recognizerState instanceof Starting) {
                    X5.i0_2 stateFlow = owner.state;
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), VoiceSessionState.copy$default((VoiceSessionState) expect, true, false, false, false, null, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048556))) {
                    }
                } else {
                    // Any other RecognizerState subtype throws, so a new subtype needs its own
                    // branch here.
                    if (!(recognizerState instanceof ErrorResult)) {
                        throw new IllegalResultException();
                    }
                    X5.i0_2 stateFlow = owner.state;
                    Object expect;
                    while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), VoiceSessionState.copy$default((VoiceSessionState) expect, false, false, false, false, ((ErrorResult) recognizerState).message, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048556))) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Cases 2 and 3 each copy the emitted Boolean into one flag.
                boolean bool2 = ((Boolean) o).booleanValue();
                X5.i0_2 stateFlow = this.owner.state;
                Object expect;
                VoiceSessionState previous;
                do {
                    expect = stateFlow.getValue();
                    previous = (VoiceSessionState) expect;
                } while (!stateFlow.compareAndSet(expect, VoiceSessionState.copy$default(previous, false, false, bool2, false, null, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048571)));
                return Unit.INSTANCE;
            }
            case 3: {
                boolean bool3 = ((Boolean) o).booleanValue();
                X5.i0_2 stateFlow = this.owner.state;
                Object expect;
                while (!stateFlow.compareAndSet(expect = stateFlow.getValue(), VoiceSessionState.copy$default((VoiceSessionState) expect, false, false, false, bool3, null, null, null, null, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048567))) {
                }
                return Unit.INSTANCE;
            }
            case 4: {
                TranscriptChunk chunk = (TranscriptChunk) o;
                boolean fromUser = chunk.role.equals("user");
                String newText = chunk.text;
                String userText = null;
                RealtimeVoiceViewModel owner = this.owner;
                if (fromUser) {
                    // User speech first flushes any pending assistant transcript. The event is
                    // sent only when the trimmed text is not empty, while the session transcript
                    // gets the untrimmed text.
                    owner.flushTranscript();
                    String trimmed = S5.n_2.f1(newText).toString();
                    if (trimmed.length() > 0) {
                        userText = trimmed;
                    }
                    if (userText != null) {
                        owner.events.tryEmit(new Pair("user", userText));
                    }
                } else {
                    owner.transcript.append(newText);
                    // Each assistant chunk cancels the pending refresh job and starts a new one,
                    // so only the job from the latest chunk runs.
                    Job localJob = owner.flushJob;
                    if (localJob != null) {
                        localJob.cancel(null);
                    }
                    owner.flushJob = U5.C_2.x(androidx.lifecycle.T_2.j(owner), null, null, new DelayedEditorRefresh(owner, null), 3);
                }
                X5.i0_2 stateFlow = owner.state;
                Object expect;
                VoiceSessionState previous;
                String prefixRole;
                do {
                    expect = stateFlow.getValue();
                    previous = (VoiceSessionState) expect;
                    // sessionId holds the role of the last chunk. With no earlier role and a
                    // non-empty transcript, no label is added.
                    String lastRole = owner.sessionId;
                    String role = chunk.role;
                    // Example: after an assistant chunk, a user chunk "ok" appends "\n\nYou: ok".
                    // A following user chunk "fine" appends just "fine".
                    boolean roleChanged = lastRole != null && !lastRole.equals(role);
                    // A speaker label starts the transcript and every change of speaker
                    prefixRole = previous.transcript.length() == 0 ? role.equals("user") ? "You: " : "RAI: "
                            : roleChanged ? role.equals("user") ? "\n\nYou: " : "\n\nRAI: " : "";
                    owner.sessionId = role;
                } while (!stateFlow.compareAndSet(expect, VoiceSessionState.copy$default(previous, false, false, false, false, null, null, null, previous.transcript + prefixRole + newText, null, false, false, 0, false, false, 0, 0, 0, 0, 0, 1048447)));
                return Unit.INSTANCE;
            }
            default: {
                // True cancels and clears connectJob. False restarts the timer job only while
                // connected and does nothing otherwise.
                boolean bool1 = ((Boolean) o).booleanValue();
                RealtimeVoiceViewModel owner = this.owner;
                if (bool1) {
                    Job localJob = owner.connectJob;
                    if (localJob != null) {
                        localJob.cancel(null);
                    }
                    owner.connectJob = null;
                } else if (((VoiceSessionState) owner.state.getValue()).isConnected) {
                    Job localJob2 = owner.connectJob;
                    if (localJob2 != null) {
                        localJob2.cancel(null);
                    }
                    owner.connectJob = U5.C_2.x(androidx.lifecycle.T_2.j(owner), null, null, new TimerTickCoroutine(owner, null), 3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
