/*
 * Checks AudioManager's level, colors and panda states, both on the main screen and on a bare
 * instance, while AppTest's fake microphone plays a sine of the chosen amplitude. Every check
 * polls with idleUntil, because the reader thread posts its values with postValue and they only
 * land once the main looper runs.
 */
package com.talvivio.app.audio

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioRecord
import android.view.View
import android.widget.SeekBar
import com.talvivio.app.AppTest
import com.talvivio.app.R
import com.talvivio.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AudioManagerTest : AppTest() {
    /**
     * These are the colors AudioManager gives the quiet, moderate, loud and excessive bands, in
     * that order.
     */
    private val green = Color.parseColor("#4CAF50")
    private val yellow = Color.parseColor("#FFC107")
    private val red = Color.parseColor("#F44336")
    private val darkRed = Color.parseColor("#B71C1C")

    private fun MainActivity.bar() = findViewById<View>(R.id.noiseLevelIndicator)
    private fun MainActivity.barColor() = (bar().background as ColorDrawable).color

    /** Waits for the screen to show [face] and a bar of [color], then returns the bar's height. */
    private fun MainActivity.awaitBar(face: Int, color: Int): Int {
        // idleUntil gives up after five seconds, so the asserts below then report whether the face
        // or the color never arrived.
        idleUntil { face() == face && barColor() == color }
        assertEquals(face, face())
        assertEquals(color, barColor())
        return bar().layoutParams.height
    }

    @Test
    fun microphoneLevelDrivesBarAndPanda() {
        val main = launchMain().get()
        // Silence gives level 0, which is below the default quiet threshold of 30, so the bar
        // keeps its launch height of 20.
        assertEquals(20, main.awaitBar(R.drawable.happy, green))
        // A sine's RMS is its amplitude over √2, so 4000 gives about 2828, which is -21.3 dBFS and
        // level 64.5. That is past moderate 60 and under loud 80, so the panda is sad and the bar
        // red.
        amplitude = 4000
        assertEquals(258f, main.awaitBar(R.drawable.sad, red).toFloat(), 4f)
        // Full scale gives -3 dBFS, about level 95, which is past loud 80. Heights are checked to
        // within 4 pixels.
        amplitude = 32767
        assertEquals(380f, main.awaitBar(R.drawable.scared, darkRed).toFloat(), 4f)
    }

    @Test
    fun mainSliderAppliesSensitivityAndStoresIt() {
        amplitude = 4000
        val controller = launchMain()
        val main = controller.get()
        main.awaitBar(R.drawable.sad, red)
        // Sensitivity 0 makes the gain 0, and log10 of 0 is minus infinity, which coerceIn clamps
        // to level 0.
        slide(main.findViewById<SeekBar>(R.id.sensitivitySeekBar), 0)
        assertEquals(20, main.awaitBar(R.drawable.happy, green))
        assertEquals(0, prefs.getInt("sensitivity", -1))

        val recorder = recorders.single()
        controller.pause().stop().destroy()
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.state)
    }

    private fun AudioManager.await(state: String, color: Int) {
        idleUntil { pandaState.value == state && noiseLevelColor.value == color }
        assertEquals(state, pandaState.value)
        assertEquals(color, noiseLevelColor.value)
    }

    @Test
    fun bandsBeginAtEachThresholdAndSensitivityScalesTheLevel() {
        val audio = AudioManager()
        audio.startMonitoring()
        // The second call returns early, so only one recorder is made, as the check near the end
        // confirms.
        audio.startMonitoring()
        try {
            audio.await("happy", green)
            // Silence is level 0: a quiet threshold of 0 already puts it in the moderate band.
            audio.setThresholds(0, 60, 80)
            audio.await("happy", yellow)

            amplitude = 4000
            audio.setThresholds(30, 60, 80)
            audio.await("sad", red)
            // At the default sensitivity of 50 this is level 64.5, posted as 0.645.
            val atFifty = audio.noiseLevel.value!!
            assertEquals(0.645f, atFifty, 0.01f)
            // Doubling the sensitivity doubles the gain: 6 dB, a tenth of the 60 dB scale.
            audio.setSensitivity(100)
            // Waits past the stale value until a buffer read at gain 2 has been published.
            idleUntil { audio.noiseLevel.value!! > atFifty + 0.05f }
            assertEquals(atFifty + 0.1003f, audio.noiseLevel.value!!, 0.001f)
            audio.setSensitivity(25)
            // Gain 0.5 takes 6 dB off, which gives about 54.5. That lies between 30 and 60, so the
            // band is moderate and the bar yellow.
            audio.await("happy", yellow)

            // A full-scale tone at double gain is clamped to level 100, which a loud threshold of
            // 100 counts as excessive and one of 101 as loud.
            amplitude = 32767
            audio.setSensitivity(100)
            audio.setThresholds(30, 60, 100)
            audio.await("scared", darkRed)
            assertEquals(1f, audio.noiseLevel.value!!)
            audio.setThresholds(30, 60, 101)
            audio.await("sad", red)

            audio.setSensitivity(0)
            audio.await("happy", green)
            assertEquals(0f, audio.noiseLevel.value!!)
            assertEquals(1, recorders.size)
        } finally {
            audio.stopMonitoring()
        }
        // The second stop returns early because monitoring is already off.
        audio.stopMonitoring()
        assertTrue(recorders.all { it.state == AudioRecord.STATE_UNINITIALIZED })
    }
}
