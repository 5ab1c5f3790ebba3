package com.talvivio.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.media.AudioRecord
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.talvivio.app.ui.main.MainActivity
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.LockSupport
import kotlin.math.sin

/** Launches the app as its launcher does and feeds the microphone a sine of [amplitude]. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()
    val prefs = app.getSharedPreferences("TalviVioPrefs", Context.MODE_PRIVATE)
    @Volatile var amplitude = 0
    val recorders: MutableSet<AudioRecord> = CopyOnWriteArraySet()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // Frames wait for the looper's clock instead of moving it, so the timer's seconds stay whole.
        ShadowChoreographer.setPaused(true)
        ShadowAudioRecord.setSourceProvider { record ->
            recorders += record
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                    for (i in 0 until size) data[offset + i] = (amplitude * sin(i * 0.1425)).toInt().toShort()
                    LockSupport.parkNanos(2_000_000) // as a microphone's read waits for samples
                    return size
                }
            }
        }
    }

    fun launchMain(grant: Boolean = true): ActivityController<MainActivity> {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return track(Robolectric.buildActivity(MainActivity::class.java, intent)).setup()
    }

    /** The drawable the panda currently shows. */
    fun MainActivity.face() = shadowOf(findViewById<ImageView>(R.id.pandaImage).drawable).createdFromResId

    fun <A : Activity> track(controller: ActivityController<A>) = controller.also { controllers += it }

    /** Lets the microphone's reader thread post until [done] holds. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }

    /**
     * Moves the clock a frame at a time, as a display does: a pending layout holds plain messages
     * back until the next frame.
     */
    fun advance(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16L, left)))
            left -= 16
        }
    }

    fun settle() = advance(20)

    /** Taps the view [id] and lets the screen redraw. */
    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** Moves a slider as a user's drag does: the listener hears fromUser = true. */
    fun slide(seekBar: SeekBar, progress: Int) {
        seekBar.progress = progress
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, progress, true)
    }

    @After
    fun tearDown() {
        controllers.filter { !it.get().isDestroyed }.forEach { it.destroy() }
        ShadowAudioRecord.clearSource()
    }
}
