/*
 * Opens SettingsActivity, either directly or from the main screen, and checks that each control
 * both shows its value and stores it in the shared preferences AppTest reads. Sliders are moved
 * with slide so their listeners see a user change, and buttons with click so the screen settles.
 * Dialogs are taken from ShadowDialog. The first test also hands the result back to the main
 * screen and checks that the new settings take effect there.
 */
package com.talvivio.app.ui.settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.talvivio.app.AppTest
import com.talvivio.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class SettingsActivityTest : AppTest() {
    /**
     * This is the tint a selected preset button carries, and highlightedPresets compares against
     * it.
     */
    private val highlighted = Color.parseColor("#FFD54F")
    /**
     * Maps each preset's minutes to the button that sets them.
     */
    private val presets = mapOf(5 to R.id.preset5Button, 10 to R.id.preset10Button, 15 to R.id.preset15Button, 30 to R.id.preset30Button)

    /**
     * Each opened screen is tracked so that AppTest's tearDown destroys it. A null intent opens
     * the screen with no extras.
     */
    private fun open(intent: Intent? = null) = track(Robolectric.buildActivity(SettingsActivity::class.java, intent)).setup().get()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.highlightedPresets() =
        presets.filterValues { findViewById<Button>(it).backgroundTintList!!.defaultColor == highlighted }.keys

    @Test
    fun settingsOpenFromMainShowStoredValuesAndReachMainScreen() {
        // At amplitude 4000 the level is about 64.5, which with the default thresholds makes the
        // panda sad.
        amplitude = 4000
        val controller = launchMain()
        val main = controller.get()
        idleUntil { main.face() == R.drawable.sad }
        main.click(R.id.settingsFab)
        // The settings button starts SettingsActivity for a result, and the same intent opens it
        // here while main is paused.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, started.intent.component!!.className)
        controller.pause()

        val settings = open(started.intent)
        // With nothing stored, the screen shows sensitivity 50%, thresholds 30, 60 and 80, the
        // system default sound, and preset 10 highlighted.
        assertEquals(listOf("50%", "30", "60", "80", "System Default"),
            listOf(R.id.sensitivityValue, R.id.quietLevelValue, R.id.moderateLevelValue, R.id.loudLevelValue, R.id.currentAlarmSoundText).map { settings.text(it) })
        assertTrue(settings.findViewById<Switch>(R.id.timerAlarmSwitch).isChecked)
        assertEquals(setOf(10), settings.highlightedPresets())

        // Louder at double sensitivity (level about 75), past a loud threshold lowered to 70.
        slide(settings.findViewById(R.id.sensitivitySeekBar), 100)
        slide(settings.findViewById(R.id.loudLevelSeekBar), 70)
        settings.click(R.id.preset15Button)
        // The home menu item finishes the screen.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home))
        assertTrue(settings.isFinishing)

        // Hands the settings screen's result code back to main. After resume, main shows 15:00 and
        // the slider at 100, and once a buffer at the new gain arrives it shows the scared face.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).resultCode, null)
        controller.resume()
        assertEquals("15:00", main.text(R.id.timerText))
        assertEquals(100, main.findViewById<SeekBar>(R.id.sensitivitySeekBar).progress)
        idleUntil { main.face() == R.drawable.scared }
        assertEquals(R.drawable.scared, main.face())
    }

    @Test
    fun slidersUpdateTheirLabelsAndAreStored() {
        val settings = open()
        // The rows are lists of Any, so each field is cast back below. The sensitivity label
        // carries a percent sign, while the thresholds show the bare number.
        for ((bar, label, key, shown) in listOf(
            listOf(R.id.sensitivitySeekBar, R.id.sensitivityValue, "sensitivity", "75%"),
            listOf(R.id.quietLevelSeekBar, R.id.quietLevelValue, "quiet_level", "75"),
            listOf(R.id.moderateLevelSeekBar, R.id.moderateLevelValue, "moderate_level", "75"),
            listOf(R.id.loudLevelSeekBar, R.id.loudLevelValue, "loud_level", "75"))) {
            slide(settings.findViewById(bar as Int), 75)
            assertEquals(shown, settings.text(label as Int))
            assertEquals(75, prefs.getInt(key as String, -1))
        }
    }

    @Test
    fun timerPresetsAndCustomMinutesAreStoredHighlightedAndConfirmed() {
        val settings = open()
        // Each preset stores its minutes, becomes the only highlighted button and confirms with a
        // toast.
        for ((minutes, button) in presets) {
            settings.click(button)
            assertEquals(minutes, prefs.getInt("default_timer", -1))
            assertEquals(setOf(minutes), settings.highlightedPresets())
            assertEquals("Default timer set to $minutes minutes", ShadowToast.getTextOfLatestToast())
        }
        // Saving a preset has set RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        val custom = settings.findViewById<EditText>(R.id.customTimerEditText)
        custom.setText("7")
        settings.click(R.id.setCustomTimerButton)
        assertEquals(7, prefs.getInt("default_timer", -1))
        assertEquals("Default timer set to 7 minutes", ShadowToast.getTextOfLatestToast())
        // A custom value clears the field, and since 7 is not a preset, no button stays
        // highlighted.
        assertEquals("", custom.text.toString())
        assertEquals(emptySet<Int>(), settings.highlightedPresets())
    }

    @Test
    fun emptyOrNonPositiveCustomMinutesAreRefused() {
        val settings = open()
        // Empty, zero and negative input are each refused with the same toast.
        for (input in listOf("", "0", "-3")) {
            settings.findViewById<EditText>(R.id.customTimerEditText).setText(input)
            settings.click(R.id.setCustomTimerButton)
            assertEquals("Please enter a valid number of minutes", ShadowToast.getTextOfLatestToast())
        }
        assertFalse(prefs.contains("default_timer"))
        // No value was stored, so the result stays at the activity's default of RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).resultCode)
    }

    @Test
    fun alarmSwitchIsStored() {
        // The switch starts checked, as the first test shows, so one click turns it off. A fresh
        // screen then reads back the stored false.
        open().findViewById<Switch>(R.id.timerAlarmSwitch).performClick()
        assertFalse(prefs.getBoolean("timer_alarm", true))
        assertFalse(open().findViewById<Switch>(R.id.timerAlarmSwitch).isChecked)
    }

    private fun Activity.openSoundDialog(): Dialog {
        click(R.id.chooseAlarmSoundButton)
        // Asserts that the dialog is showing before returning it.
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    @Test
    fun soundDialogStoresTheChoiceOnOkOnly() {
        val settings = open()
        for ((radio, type, name) in listOf(
            Triple(R.id.thailandRadio, "thailand", "Alarm 1"), Triple(R.id.ringtoneRadio, "ringtone", "Alarm 2"),
            Triple(R.id.chimeRadio, "chime", "Alarm 3"), Triple(R.id.clockRadio, "clock", "Alarm 4"),
            Triple(R.id.systemDefaultRadio, "system_default", "System Default"))) {
            val dialog = settings.openSoundDialog()
            dialog.findViewById<RadioButton>(radio).performClick()
            // The radio buttons act as a group: exactly one is checked after each choice.
            assertEquals(1, listOf(R.id.systemDefaultRadio, R.id.thailandRadio, R.id.ringtoneRadio, R.id.chimeRadio, R.id.clockRadio)
                .count { dialog.findViewById<RadioButton>(it).isChecked })
            dialog.findViewById<Button>(R.id.okButton).performClick()
            // OK stores the type, updates the label with its display name and shows a toast.
            assertEquals(type, prefs.getString("alarm_sound_type", null))
            assertEquals(name, settings.text(R.id.currentAlarmSoundText))
            assertEquals("Alarm sound updated!", ShadowToast.getTextOfLatestToast())
            assertFalse(dialog.isShowing)
        }

        val dialog = settings.openSoundDialog()
        // The last saved choice was system_default, so the dialog reopens with it checked. Cancel
        // then discards the clock pick.
        assertTrue(dialog.findViewById<RadioButton>(R.id.systemDefaultRadio).isChecked)
        dialog.findViewById<RadioButton>(R.id.clockRadio).performClick()
        dialog.findViewById<Button>(R.id.cancelButton).performClick()
        assertEquals("system_default", prefs.getString("alarm_sound_type", null))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun soundPreviewPlaysAndStops() {
        // Registers 2000 ms of media for the ringtone resource so that the preview player can
        // start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.alarm_ringtone}"),
            ShadowMediaPlayer.MediaInfo(2000, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val dialog = open().openSoundDialog()
        dialog.findViewById<Button>(R.id.playRingtone).performClick()
        val player = players.single()
        assertEquals(R.raw.alarm_ringtone, player.sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // Stop releases the player to END.
        dialog.findViewById<Button>(R.id.stopRingtone).performClick()
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun unknownStoredSoundTypeShowsAndSavesSystemDefault() {
        prefs.edit().putString("alarm_sound_type", "gong").commit()
        val settings = open()
        // An unknown stored type shows as System Default, yet no radio is checked. OK then saves
        // system_default.
        assertEquals("System Default", settings.text(R.id.currentAlarmSoundText))
        val dialog = settings.openSoundDialog()
        assertFalse(dialog.findViewById<RadioButton>(R.id.systemDefaultRadio).isChecked)
        dialog.findViewById<Button>(R.id.okButton).performClick()
        assertEquals("system_default", prefs.getString("alarm_sound_type", null))
    }

    @Test
    fun privacyPolicyAndWebsiteLinksOpenTheBrowser() {
        val settings = open()
        for ((link, url) in listOf(R.id.privacyPolicyButton to "https://app.example/privacy.html", R.id.red5labsLink to "https://vendor.example")) {
            settings.click(link)
            val intent = shadowOf(settings).nextStartedActivity
            // Each link starts a view intent whose data is its address.
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse(url), intent.data)
        }
    }
}
