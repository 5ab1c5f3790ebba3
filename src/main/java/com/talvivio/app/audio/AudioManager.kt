package com.talvivio.app.audio

import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Reads the microphone on a background thread and publishes the room's noise as a level from 0.0
 * to 1.0, the noise bar's color and the panda's state. Values are posted, so observers receive them
 * on the main thread.
 */
class AudioManager {
    
    private val _noiseLevel = MutableLiveData(0f)
    val noiseLevel: LiveData<Float> = _noiseLevel
    
    private val _noiseLevelColor = MutableLiveData<Int>()
    val noiseLevelColor: LiveData<Int> = _noiseLevelColor
    
    private val _pandaState = MutableLiveData("happy")
    val pandaState: LiveData<String> = _pandaState
    
    // Written on the main thread, read by the reader thread for every buffer.
    @Volatile private var sensitivity = 50
    @Volatile private var quietLevel = 30
    @Volatile private var moderateLevel = 60
    @Volatile private var loudLevel = 80
    @Volatile private var isMonitoring = false
    
    private var audioRecord: AudioRecord? = null
    private var readerThread: Thread? = null
    
    fun setSensitivity(sensitivity: Int) {
        this.sensitivity = sensitivity
    }
    
    fun setThresholds(quiet: Int, moderate: Int, loud: Int) {
        quietLevel = quiet
        moderateLevel = moderate
        loudLevel = loud
    }
    
    /**
     * Throws IllegalStateException when the microphone cannot be opened. A call while monitoring
     * already runs does nothing.
     */
    fun startMonitoring() {
        if (isMonitoring) return
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            throw IllegalStateException("Microphone could not be initialized")
        }
        recorder.startRecording()
        audioRecord = recorder
        isMonitoring = true
        readerThread = Thread {
            val buffer = ShortArray(bufferSize / 2)
            while (isMonitoring) {
                val read = recorder.read(buffer, 0, buffer.size)
                if (read > 0) {
                    publish(levelOf(buffer, read))
                }
            }
        }.apply { start() }
    }
    
    fun stopMonitoring() {
        if (!isMonitoring) return
        isMonitoring = false
        // Stopping the recorder first ends a read that is waiting for samples.
        audioRecord?.stop()
        readerThread?.join()
        audioRecord?.release()
        audioRecord = null
        readerThread = null
    }
    
    /**
     * The buffer's RMS, scaled by sensitivity / 50, as dBFS mapped from -60..0 onto 0..100.
     * Silence gives 0 and a full-scale sine about 95.
     */
    private fun levelOf(buffer: ShortArray, count: Int): Float {
        var sum = 0.0
        for (i in 0 until count) {
            sum += buffer[i].toDouble() * buffer[i]
        }
        val rms = sqrt(sum / count)
        val gain = sensitivity / 50.0
        val dbfs = 20 * log10(rms * gain / 32767)
        return ((dbfs + 60) / 60 * 100).coerceIn(0.0, 100.0).toFloat()
    }
    
    private fun publish(level: Float) {
        _noiseLevel.postValue(level / 100)
        // Quiet and moderate noise keep the panda happy; loud makes it sad, excessive scared.
        val (color, state) = when {
            level < quietLevel -> QUIET_COLOR to "happy"
            level < moderateLevel -> MODERATE_COLOR to "happy"
            level < loudLevel -> LOUD_COLOR to "sad"
            else -> EXCESSIVE_COLOR to "scared"
        }
        _noiseLevelColor.postValue(color)
        _pandaState.postValue(state)
    }
    
    companion object {
        private const val SAMPLE_RATE = 44100
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        private val QUIET_COLOR = Color.parseColor("#4CAF50")
        private val MODERATE_COLOR = Color.parseColor("#FFC107")
        private val LOUD_COLOR = Color.parseColor("#F44336")
        private val EXCESSIVE_COLOR = Color.parseColor("#B71C1C")
    }
}
