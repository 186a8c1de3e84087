/*
 * Records microphone audio to an AAC file in the app cache while a second PCM stream from the same
 * microphone is watched for the end of speech. start sets up both streams and launches the silence
 * monitor on the IO dispatcher. The monitor clears the shared recording flag and calls onSilence
 * once speech is followed by more than three seconds of quiet. cancel and release stop everything
 * and delete the file.
 */
package app.speech

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class AudioRecorder(
    private val context: Context,
    private val onSilence: () -> Unit
) {

    @JvmField internal var recorder: MediaRecorder? = null
    @JvmField internal var audioRecord: AudioRecord? = null
    @JvmField internal var outputFile: File? = null
    @JvmField internal var recordingJob: Job? = null

    @JvmField internal var recording = false

    /**
     * Minimum PCM buffer size for 16 kHz mono 16-bit input. The AudioRecord is given twice this,
     * and the monitor reads up to this many samples per pass.
     */
    private val bufferSize = AudioRecord.getMinBufferSize(
        16000,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT
    )

    fun start() {
        // Only one recording runs at a time: a second start while the MediaRecorder exists just
        // logs and returns.
        if (recorder != null) {
            Log.w("AudioRecorder", "Recording already in progress")
            return
        }

        outputFile = File(context.cacheDir, "audio_${System.currentTimeMillis()}.m4a")

        try {
            recorder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(context)
            } else {
                MediaRecorder()
            }).apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(16000)
                setAudioEncodingBitRate(64000)
                setOutputFile(outputFile!!.absolutePath)
                prepare()
                start()
            }

            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 2
            )

            // If the PCM stream fails to initialize, the file recording still runs, but recording
            // stays false and no monitor starts, so onSilence never fires.
            if (audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord!!.startRecording()
                recording = true

                recordingJob = CoroutineScope(Dispatchers.IO).launch {
                    monitorSilence()
                }
            }

        } catch (e: Exception) {
            Log.e("AudioRecorder", "Failed to start recording", e)
            // release clears any half-built state and deletes the new file before the exception is
            // passed on.
            release()
            throw e
        }
    }

    // Stops recording once speech was heard and then 3 s of silence follow
    suspend fun monitorSilence() {

        val buffer = ShortArray(bufferSize)

        val threshold = 300
        var silenceStart: Long? = null
        var speechDetected = false

        while (recording) {

            val read = audioRecord?.read(buffer, 0, buffer.size) ?: 0

            if (read > 0) {

                var sum = 0.0
                for (i in 0 until read) {
                    sum += buffer[i] * buffer[i]
                }

                // Root-mean-square amplitude of this read. For example, 100 samples all at ±500
                // give sqrt(25,000,000 / 100) = 500, which is above 300 and counts as speech. Each
                // square fits in an Int, since 32768² is about 1.07 billion.
                val rms = Math.sqrt(sum / read)

                if (rms > threshold) {

                    speechDetected = true
                    silenceStart = null

                } else if (speechDetected) {

                    // Quiet before any speech is ignored. After speech, the first quiet read
                    // stamps the start time, and any loud read in between clears it.
                    if (silenceStart == null) {
                        silenceStart = System.currentTimeMillis()
                        Log.v("AudioRecorder", "Silence started")
                    } else {

                        val duration = System.currentTimeMillis() - silenceStart

                        // Reads come about every 100 ms plus read time, so this trips on the first
                        // quiet read more than 3000 ms after the stamp. onSilence then runs on the
                        // IO dispatcher.
                        if (duration > 3000) {
                            recording = false
                            onSilence()
                            return
                        }
                    }
                }
            }

            delay(100)
        }
    }
    /**
     * Stop errors are only logged. release still runs afterwards, nulling both recorders and
     * deleting the output file.
     */
    fun cancel() {
        try {
            recording = false
            recordingJob?.cancel()
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null

            recorder?.stop()
            recorder?.release()
        } catch (e: Exception) {
            Log.w("AudioRecorder", "Error stopping recorder during cancel", e)
        }
        release()
    }
    /**
     * Stops recording and returns the recorded file, or null when nothing usable was recorded or
     * stopping failed: the first commit's StopRecordingAction, on the IO dispatcher.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun stopAndSave(): File? =
        withContext(Dispatchers.IO, StopRecordingAction(this, null) as suspend CoroutineScope.() -> File?)

    /**
     * Every step is null-safe, so this can follow a failed start or a cancel, or run twice.
     */
    fun release() {
        recording = false
        recordingJob?.cancel()

        audioRecord?.release()
        audioRecord = null

        recorder?.release()
        recorder = null

        outputFile?.delete()
        outputFile = null
    }
}
