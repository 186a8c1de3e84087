/*
 * Stops an AudioRecorder session as a coroutine body and returns the recorded file, or null. It
 * clears the recording flag and cancels the recording job, then stops and releases both the raw
 * AudioRecord and the MediaRecorder, and finally checks the output file. create only builds a
 * fresh instance, and invoke runs it once with Unit.
 */
package app.speech;

import app.cloudkey.RecoveryFlowKt;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import D5.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public final class StopRecordingAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioRecorder this$0;

    public StopRecordingAction(AudioRecorder audioRecorder, Continuation continuation) {
        super(2, continuation);
        this.this$0 = audioRecorder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopRecordingAction(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopRecordingAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecoveryFlowKt.throwOnFailure(obj);
        AudioRecorder audioRecorder = this.this$0;
        // Without a MediaRecorder there is nothing to stop; the result is null and the AudioRecord
        // is left as it is.
        if (audioRecorder.recorder == null) {
            Log.w("AudioRecorder", "No recording in progress");
            return null;
        }
        try {
            audioRecorder.recording = false;
            Job recordingJob = audioRecorder.recordingJob;
            if (recordingJob != null) {
                recordingJob.cancel(null);
            }
            AudioRecord audioRecord = audioRecorder.audioRecord;
            if (audioRecord != null) {
                audioRecord.stop();
            }
            AudioRecord audioRecord2 = audioRecorder.audioRecord;
            if (audioRecord2 != null) {
                audioRecord2.release();
            }
            audioRecorder.audioRecord = null;
            MediaRecorder mediaRecorder = audioRecorder.recorder;
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
            }
            // Clearing recorder makes a second stop hit the early return above instead of stopping
            // a released MediaRecorder.
            audioRecorder.recorder = null;
            File file = audioRecorder.outputFile;
            if (file == null) {
                return null;
            }
            // Files of 100 bytes or less count as empty, so a 44-byte file is deleted and yields
            // null while a 101-byte file is returned.
            if (!file.exists() || file.length() <= 100) {
                Log.w("AudioRecorder", "Recording file too small or doesn't exist");
                file.delete();
                return null;
            }
            return file;
        } catch (Exception e) {
            Log.e("AudioRecorder", "Failed to stop recording", e);
            audioRecorder.release();
            return null;
        }
    }
}
