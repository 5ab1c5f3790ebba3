package com.talvivio.app.ui.main

import com.talvivio.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsDefaultScreen() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("10:00", activity.findViewById<TextView>(R.id.timerText).text.toString())
        assertEquals(R.drawable.happy, shadowOf((activity.findViewById<ImageView>(R.id.pandaImage)).drawable).createdFromResId)
        assertEquals(50, activity.findViewById<SeekBar>(R.id.sensitivitySeekBar).progress)
    }
}
